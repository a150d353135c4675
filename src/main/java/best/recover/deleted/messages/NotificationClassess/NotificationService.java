/*
 * Listens to posted notifications and, for the com.whatsapp and com.whatsapp.w4b packages, parses
 * the title and text into a chat name and message, stores new messages with the sender's icon
 * through ChatDao and announces them with a local "Msg" broadcast. A text ending in "This message
 * was deleted" instead marks the chat's latest stored message deleted and raises a notification
 * that shows its old text. Messages that name a media type make MediaSaver copy the newest file
 * and refresh MediaObserver watchers over the matching folders. Each watcher group keeps a
 * timestamp, is re-created when older than two minutes, and every group is re-attached after six
 * hours. Each notification runs on its own new thread, so watcher fields and timestamps are read
 * and replaced from several threads.
 */
package best.recover.deleted.messages.NotificationClassess;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import best.recover.deleted.messages.Activities.ShowAllMessagesActivity;

import app.messages.ChatDao;
import app.messages.ChatDatabase;
import app.messages.Message;

import app.recovery.MediaObserver;
import app.recovery.MediaSaver;
import app.recovery.NotificationHelper;
import app.recovery.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class NotificationService extends NotificationListenerService {
    /**
     * Base folder for media of com.whatsapp messages, used wherever the own/isWhatsApp/resolved
     * flag is true.
     */
    public String ownPath = StoragePaths.getMediaDirectory();
    /**
     * Base folder for media of com.whatsapp.w4b messages, used when that flag is false.
     */
    public String otherPath = StoragePaths.getBusinessMediaDirectory();
    /**
     * Appended to a folder so each watcher pair also covers its private subfolder.
     */
    public String privateSuffix = "Private/";
    /**
     * Static, so the static helpers can reach it; it is assigned in onCreate before any
     * notification is processed.
     */
    public static ChatDao dao;
    /**
     * Time of the last full re-attach; while it is 0, the first stored message triggers one.
     */
    public long lastAttachTime = 0;
    public Context context;

    /**
     * Each *Time field holds when its watcher group was last attached; 0 means never, which
     * isStale always reports as stale.
     */
    public long ownPhotoTime = 0;
    public MediaObserver ownPhotoWatcher;
    public MediaObserver ownPhotoPrivateWatcher;
    public long ownVideoTime = 0;
    public MediaObserver ownVideoWatcher;
    public MediaObserver ownVideoPrivateWatcher;
    public long ownVoiceNoteTime = 0;
    public MediaObserver ownVoiceNoteWatcher;
    public long ownAudioTime = 0;
    public MediaObserver ownAudioWatcher;
    public MediaObserver ownAudioPrivateWatcher;
    public long ownCallTime = 0;
    public MediaObserver ownCallWatcher;
    public MediaObserver ownCallPrivateWatcher;
    public long otherPhotoTime = 0;
    public MediaObserver otherPhotoWatcher;
    public MediaObserver otherPhotoPrivateWatcher;
    public long otherVideoTime = 0;
    public MediaObserver otherVideoWatcher;
    public MediaObserver otherVideoPrivateWatcher;
    public long otherVoiceNoteTime = 0;
    public MediaObserver otherVoiceNoteWatcher;
    public long otherAudioTime = 0;
    public MediaObserver otherAudioWatcher;
    public MediaObserver otherAudioPrivateWatcher;
    public long otherCallTime = 0;
    public MediaObserver otherCallWatcher;
    public MediaObserver otherCallPrivateWatcher;

    /**
     * Whole notification texts that identify call notifications; isCallNotification compares with
     * equals, so a text containing one of them among other words does not match.
     */
    public String[] callKeywords = {"Calling…", "Ringing…", "Incoming voice call", "Ongoing voice call", "Missed voice call", "Incoming video call", "Ongoing video call", "Missed video call", "Missed Calls"};

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context outlives this service's own context and is used for icons, the
        // database, notifications and broadcasts.
        context = getApplicationContext();
        dao = ChatDatabase.getInstance(context).dao;
        // Attaching every watcher touches the file system, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                reAttachAllWatchers(NotificationService.this);
            }
        }).start();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String packageName = sbn.getPackageName();
                    // Notifications from any other package are ignored without further work.
                    if (packageName.equals("com.whatsapp") || packageName.equals("com.whatsapp.w4b")) {

                        Drawable appIcon = null;
                        Bitmap largeIcon = sbn.getNotification().largeIcon;
                        // From API 23 the Icon form of the large icon, when present, replaces the
                        // legacy bitmap, converted through drawableToBitmap.
                        if (Build.VERSION.SDK_INT >= 23) {
                            Icon icon = sbn.getNotification().getLargeIcon();
                            if (icon != null) {
                                appIcon = icon.loadDrawable(context);
                                largeIcon = drawableToBitmap(appIcon);
                            }
                        }

                        Bundle extras = sbn.getNotification().extras;
                        String title = extras.getString(NotificationCompat.EXTRA_TITLE);

                        // The icon is compressed and stored with every message, so a notification
                        // without an icon or a title is dropped.
                        if (largeIcon == null || title == null) {
                            return;
                        }
                        // A notification titled "You" is skipped and never stored.
                        if (title.equals("You"))
                            return;


                        // Skips titles with an "@" that has whitespace on both sides, for example
                        // "Sam @ Team"; "a@b" does not match and goes on.
                        int symbolIndex = title.indexOf("@");
                        if (symbolIndex > 0 && symbolIndex < title.length() - 1 && Character.isWhitespace(title.charAt(symbolIndex - 1)) && Character.isWhitespace(title.charAt(symbolIndex + 1)))
                            return;

                        String pre_from = "";

                        // Example: "Team (3 messages): Sam" gives the prefix "Sam: " and the title
                        // "Team"; "Sam (2 messages)" gives no prefix and the title "Sam".
                        if (title.contains("messages)")) {
                            pre_from = title.contains(":") ? title.substring(title.lastIndexOf(":") + 2) + ": " : "";
                            title = title.substring(0, title.lastIndexOf("(")).trim();
                        }
                        // Also splits a plain "Team: Sam" into the title "Team" and the prefix
                        // "Sam: "; the title ends at the first colon and the prefix starts after
                        // the last, so "A: B: C" gives title "A" and prefix "C: ". The +2 skips
                        // the colon and one space, so a colon in the final position throws and the
                        // outer catch drops the notification.
                        if (title.contains(":")) {
                            pre_from = title.substring(title.lastIndexOf(":") + 2) + ": ";
                            title = title.substring(0, title.indexOf(":")).trim();
                        }

                        // Starting from the prefix stores group messages as "Sam: hello", so later
                        // checks see the prefixed text.
                        String content = pre_from;
                        CharSequence contentXX = extras.getCharSequence(NotificationCompat.EXTRA_TEXT);

                        if (contentXX != null) {
                            content += contentXX.toString();
                        }
                        // Content equal to the bare prefix means EXTRA_TEXT was missing or empty.
                        if (content.equals(pre_from)) {
                            // Fall back to the newest line of an expanded notification
                            CharSequence[] lines = (CharSequence[]) extras.get(Notification.EXTRA_TEXT_LINES);
                            if (lines != null && lines.length > 0) {
                                content += lines[lines.length - 1].toString();
                            }
                        }

                        // The check runs on the prefixed content, so only texts without a sender
                        // prefix can equal a call keyword.
                        if (isCallNotification(NotificationService.this, content))
                            return;

                        // The chat's newest stored message serves both the deletion branch and the
                        // duplicate check below.
                        Message latest = dao.getLatestMessage(title, packageName);

                        // endsWith also matches prefixed group texts such as "Sam: This message
                        // was deleted".
                        if (content.endsWith("This message was deleted")) {
                            // An already-deleted latest message is skipped, so repeated deletion
                            // notifications raise only one alert.
                            if (latest != null && !latest.isDeleted) {
                                String lastMessage = latest.message;
                                int lastMessageId = latest.id;

                                Intent intent = new Intent(context, ShowAllMessagesActivity.class);
                                intent.putExtra("fromNotification", true);
                                intent.putExtra("title", title);
                                intent.putExtra("type", latest.whatsappType);
                                // The stored icon bytes travel with the intent, so the opened
                                // screen can show the chat picture.
                                intent.putExtra("image", latest.image);
                                NotificationHelper.showNotification(context, title + " has deleted a message ", lastMessage, intent);

                                dao.markDeleted(lastMessageId);
                            }
                            return;
                        }

                        // True selects the own folders, false the business folders, in every media
                        // helper below.
                        boolean resolvedWA = packageName.equals("com.whatsapp");

                        // Each save helper tests the text itself and returns at once for ordinary
                        // messages.
                        saveVoiceNote(NotificationService.this, content, resolvedWA);
                        saveImage(NotificationService.this, content, resolvedWA);

                        // Runs for every text that reaches this point, including repeats that are
                        // not stored.
                        refreshWatchers(content, resolvedWA);

                        // Notifications are often reposted with the same text, so a message is
                        // stored only when it differs from the chat's newest one.
                        if (latest == null || !latest.message.equals(content)) {
                            Log.d("String123", "ChecksPassed");
                            // 1000 × 60 × 60 × 6 = 21,600,000 ms, so a full re-attach happens at
                            // most once every six hours, and only when a new message is about to
                            // be stored.
                            if (System.currentTimeMillis() - (1000 * 60) * 60 * 6 > lastAttachTime) {
                                Log.d("String1234", "Hard reattach");
                                reAttachAllWatchers(NotificationService.this);
                            }

                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // stored bytes.
                            largeIcon.compress(Bitmap.CompressFormat.PNG, 100, bos);
                            byte[] array = bos.toByteArray();

                            Calendar calendar = Calendar.getInstance();
                            // Stored as text on a 12-hour clock with seconds and an AM/PM marker;
                            // the value is never parsed back here.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy MMM,dd hh:mm ss a");
                            String formatedTime = format.format(calendar.getTime());

                            Message model = new Message();
                            model.chatName = title;
                            model.message = content;
                            model.time = formatedTime;
                            model.image = array;
                            model.whatsappType = packageName;
                            // New rows start unread and not deleted.
                            model.isDeleted = model.read = false;

                            dao.insert(model);

                            // Screens registered for "Msg" can refresh the chat named in the
                            // extras.
                            Intent intent = new Intent("Msg");
                            intent.putExtra("name", title);
                            intent.putExtra("type", packageName);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to restart the service after killing it.
        return START_STICKY;
    }

    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is drawn onto a new ARGB
     * bitmap of its intrinsic size, where a size of 0 or -1 becomes 1 so createBitmap does not
     * throw.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            width = width > 0 ? width : 1;
            int height = drawable.getIntrinsicHeight();
            height = height > 0 ? height : 1;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Texts under 15 characters are skipped. A match needs the voice icon at the start, or "Voice
     * message" after the first two characters are dropped and the rest trimmed, so a bare "Voice
     * message (0:05)" becomes "ice message (0:05)" and fails the text test. The own folder search
     * passes true and the business search false.
     */
    public static void saveVoiceNote(NotificationService service,String str, boolean isWhatsApp) {
        if (str.length() < 15) {
            return;
        }
        String arrivedMessage = str.substring(2).trim();
        if (!str.startsWith(StoragePaths.voiceIcon) && !arrivedMessage.startsWith("Voice message")) {
            return;
        }
        if (isWhatsApp) {
            // Voice notes sit in subfolders, so the newest subfolder is found first and then its
            // newest file is copied.
            String latestFolderName = MediaSaver.getLatestFolder(service.ownPath + StoragePaths.voiceNotesFolder, true);
            MediaSaver.saveLatest(service.context, service.ownPath, StoragePaths.voiceNotesFolder + latestFolderName, StoragePaths.recoveredVoiceNotesFolder);
            return;
        }
        String latestFolderName2 = MediaSaver.getLatestFolder(service.otherPath + StoragePaths.businessVoiceNotesFolder, false);

        MediaSaver.saveLatest(service.context, service.otherPath, StoragePaths.businessVoiceNotesFolder + latestFolderName2, StoragePaths.recoveredBusinessVoiceNotesFolder);
    }

    public static void saveImage(NotificationService service,String str, boolean isWhatsApp) {
        // The same two-character rule as for voice notes applies, with "Image" as the text test
        // and a seven-character minimum.
        if (str.length() < 7) {
            return;
        }
        String arrivedMessage = str.substring(2).trim();
        if (!str.startsWith(StoragePaths.imageIcon) && !arrivedMessage.startsWith("Image")) {
            return;
        }
        if (isWhatsApp) {
            MediaSaver.saveLatest(service.context, service.ownPath, StoragePaths.imagesFolder, StoragePaths.recoveredImagesFolder);
            return;
        }
        MediaSaver.saveLatest(service.context, service.otherPath, StoragePaths.businessImagesFolder, StoragePaths.recoveredBusinessImagesFolder);
    }

    /**
     * Stops the watchers that are about to be replaced; a null one was never attached.
     */
    public static void stopWatchers(MediaObserver... watchers) {
        for (MediaObserver watcher : watchers) {
            if (watcher != null) {
                watcher.stopWatching();
            }
        }
    }

    /**
     * Despite the name, this pair watches the business documents folder and its private subfolder;
     * the old pair is stopped first so replaced observers stop reporting.
     */
    public void attachOtherCallWatchers() {
        stopWatchers(otherCallWatcher, otherCallPrivateWatcher);
        otherCallWatcher = MediaSaver.createObserver(context, otherPath, StoragePaths.businessDocumentsFolder, StoragePaths.recoveredBusinessDocumentsFolder);
        otherCallWatcher.startWatching();

        otherCallPrivateWatcher = MediaSaver.createObserver(context, otherPath, StoragePaths.businessDocumentsFolder + privateSuffix, StoragePaths.recoveredBusinessDocumentsFolder);
        otherCallPrivateWatcher.startWatching();

        // Set only after both observers start, so a throw in between leaves the group stale and it
        // is retried on a later message.
        otherCallTime = System.currentTimeMillis();
    }

    /**
     * Watches only the newest voice-note subfolder; when none is found the old watcher and
     * timestamp stay unchanged, so the group remains stale and is retried on the next voice
     * message.
     */
    public void attachOtherVoiceNoteWatcher() {
        String latestFolder = MediaSaver.getLatestFolder(otherPath + StoragePaths.businessVoiceNotesFolder, false);
        if (!latestFolder.equals("")) {
            stopWatchers(otherVoiceNoteWatcher);
            otherVoiceNoteWatcher = MediaSaver.createObserver(context, otherPath, StoragePaths.businessVoiceNotesFolder + latestFolder, StoragePaths.recoveredBusinessVoiceNotesFolder);
            otherVoiceNoteWatcher.startWatching();

            otherVoiceNoteTime = System.currentTimeMillis();
        }
    }

    /**
     * Watches the business images folder and its private subfolder, replacing any previous pair.
     */
    public void attachOtherPhotoWatchers() {
        stopWatchers(otherPhotoWatcher, otherPhotoPrivateWatcher);
        otherPhotoWatcher = MediaSaver.createObserver(context, otherPath, StoragePaths.businessImagesFolder, StoragePaths.recoveredBusinessImagesFolder);
        otherPhotoWatcher.startWatching();

        otherPhotoPrivateWatcher = MediaSaver.createObserver(context, otherPath, StoragePaths.businessImagesFolder + privateSuffix, StoragePaths.recoveredBusinessImagesFolder);
        otherPhotoPrivateWatcher.startWatching();

        otherPhotoTime = System.currentTimeMillis();
    }

    /**
     * Watches the business audio folder and its private subfolder, replacing any previous pair.
     */
    public void attachOtherAudioWatchers() {
        stopWatchers(otherAudioWatcher, otherAudioPrivateWatcher);
        otherAudioWatcher = MediaSaver.createObserver(context, otherPath, StoragePaths.businessAudioFolder, StoragePaths.recoveredBusinessAudioFolder);
        otherAudioWatcher.startWatching();

        otherAudioPrivateWatcher = MediaSaver.createObserver(context, otherPath, StoragePaths.businessAudioFolder + privateSuffix, StoragePaths.recoveredBusinessAudioFolder);
        otherAudioPrivateWatcher.startWatching();

        otherAudioTime = System.currentTimeMillis();
    }

    /**
     * Watches the business videos folder and its private subfolder, replacing any previous pair.
     */
    public void attachOtherVideoWatchers() {
        stopWatchers(otherVideoWatcher, otherVideoPrivateWatcher);
        otherVideoWatcher = MediaSaver.createObserver(context, otherPath, StoragePaths.businessVideosFolder, StoragePaths.recoveredBusinessVideosFolder);
        otherVideoWatcher.startWatching();

        otherVideoPrivateWatcher = MediaSaver.createObserver(context, otherPath, StoragePaths.businessVideosFolder + privateSuffix, StoragePaths.recoveredBusinessVideosFolder);
        otherVideoPrivateWatcher.startWatching();

        otherVideoTime = System.currentTimeMillis();
    }

    /**
     * Watches the own documents folder and its private subfolder, replacing any previous pair.
     */
    public void attachOwnCallWatchers() {
        stopWatchers(ownCallWatcher, ownCallPrivateWatcher);
        ownCallWatcher = MediaSaver.createObserver(context, ownPath, StoragePaths.documentsFolder, StoragePaths.recoveredDocumentsFolder);
        ownCallWatcher.startWatching();

        ownCallPrivateWatcher = MediaSaver.createObserver(context, ownPath, StoragePaths.documentsFolder + privateSuffix, StoragePaths.recoveredDocumentsFolder);
        ownCallPrivateWatcher.startWatching();

        ownCallTime = System.currentTimeMillis();
    }

    /**
     * Same as the business version but searches with true and uses the own voice-notes folders.
     */
    public void attachOwnVoiceNoteWatcher() {
        String latestFolder = MediaSaver.getLatestFolder(ownPath + StoragePaths.voiceNotesFolder, true);
        if (!latestFolder.equals("")) {
            stopWatchers(ownVoiceNoteWatcher);
            ownVoiceNoteWatcher = MediaSaver.createObserver(context, ownPath, StoragePaths.voiceNotesFolder + latestFolder, StoragePaths.recoveredVoiceNotesFolder);
            ownVoiceNoteWatcher.startWatching();

            ownVoiceNoteTime = System.currentTimeMillis();
        }
    }

    /**
     * Watches the own images folder and its private subfolder, replacing any previous pair.
     */
    public void attachOwnPhotoWatchers() {
        stopWatchers(ownPhotoWatcher, ownPhotoPrivateWatcher);
        ownPhotoWatcher = MediaSaver.createObserver(context, ownPath, StoragePaths.imagesFolder, StoragePaths.recoveredImagesFolder);
        ownPhotoWatcher.startWatching();

        ownPhotoPrivateWatcher = MediaSaver.createObserver(context, ownPath, StoragePaths.imagesFolder + privateSuffix, StoragePaths.recoveredImagesFolder);
        ownPhotoPrivateWatcher.startWatching();

        ownPhotoTime = System.currentTimeMillis();
    }

    /**
     * Watches the own audio folder and its private subfolder, replacing any previous pair.
     */
    public void attachOwnAudioWatchers() {
        stopWatchers(ownAudioWatcher, ownAudioPrivateWatcher);
        ownAudioWatcher = MediaSaver.createObserver(context, ownPath, StoragePaths.audioFolder, StoragePaths.recoveredAudioFolder);
        ownAudioWatcher.startWatching();

        ownAudioPrivateWatcher = MediaSaver.createObserver(context, ownPath, StoragePaths.audioFolder + privateSuffix, StoragePaths.recoveredAudioFolder);
        ownAudioPrivateWatcher.startWatching();

        ownAudioTime = System.currentTimeMillis();
    }

    /**
     * Watches the own videos folder and its private subfolder, replacing any previous pair.
     */
    public void attachOwnVideoWatchers() {
        stopWatchers(ownVideoWatcher, ownVideoPrivateWatcher);
        ownVideoWatcher = MediaSaver.createObserver(context, ownPath, StoragePaths.videosFolder, StoragePaths.recoveredVideosFolder);
        ownVideoWatcher.startWatching();

        ownVideoPrivateWatcher = MediaSaver.createObserver(context, ownPath, StoragePaths.videosFolder + privateSuffix, StoragePaths.recoveredVideosFolder);
        ownVideoPrivateWatcher.startWatching();

        ownVideoTime = System.currentTimeMillis();
    }

    public static boolean isCallNotification(NotificationService service,String str) {
        // The shortest keyword, "Calling…", has 8 characters, so shorter texts cannot match; below
        // API 24 (N) Arrays.stream is unavailable and the method always returns false.
        if (str.length() < 8 || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        return Arrays.stream(service.callKeywords).anyMatch(keyword -> str.equals(keyword));
    }

    // Re-creates the watchers for the media type a message announces when they are missing or stale
    public void refreshWatchers(String str, Boolean resolved) {
        try {
            if (str.length() < 5) {
                return;
            }
            // As in the save helpers, the text tests look past the first two characters; the image
            // test here is "Photo" while saveImage tests "Image".
            String arrivedMessage = str.substring(2).trim();
            if (str.startsWith(StoragePaths.imageIcon) || arrivedMessage.startsWith("Photo")) {
                if (resolved) {
                    // A group is rebuilt when its timestamp is stale or either of its observers is
                    // missing; otherwise the existing watchers stay as they are.
                    if (isStale(ownPhotoTime) || ownPhotoWatcher == null || ownPhotoPrivateWatcher == null) {
                        attachOwnPhotoWatchers();
                        return;
                    }
                    return;
                } else if (isStale(otherPhotoTime) || otherPhotoWatcher == null || otherPhotoPrivateWatcher == null) {
                    attachOtherPhotoWatchers();
                    return;
                } else {
                    return;
                }
            }
            if (str.startsWith(StoragePaths.videoIcon) || arrivedMessage.startsWith("Video")) {
                if (resolved) {
                    if (isStale(ownVideoTime) || ownVideoWatcher == null || ownVideoPrivateWatcher == null) {
                        attachOwnVideoWatchers();
                        return;
                    }
                    return;
                } else if (isStale(otherVideoTime) || otherVideoWatcher == null || otherVideoPrivateWatcher == null) {
                    attachOtherVideoWatchers();
                    return;
                } else {
                    return;
                }
            }
            if (str.startsWith(StoragePaths.voiceIcon) || arrivedMessage.startsWith("Voice message")) {
                if (resolved) {
                    if (isStale(ownVoiceNoteTime) || ownVoiceNoteWatcher == null) {
                        attachOwnVoiceNoteWatcher();
                        return;
                    }
                    return;
                } else if (isStale(otherVoiceNoteTime) || otherVoiceNoteWatcher == null) {
                    attachOtherVoiceNoteWatcher();
                    return;
                } else {
                    return;
                }
            }
            if (str.startsWith(StoragePaths.audioIcon) || arrivedMessage.startsWith("Audio")) {
                if (resolved) {
                    if (isStale(ownAudioTime) || ownAudioWatcher == null || ownAudioPrivateWatcher == null) {
                        attachOwnAudioWatchers();
                        return;
                    }
                    return;
                } else if (isStale(otherAudioTime) || otherAudioWatcher == null || otherAudioPrivateWatcher == null) {
                    attachOtherAudioWatchers();
                    return;
                } else {
                    return;
                }
            }
            // Every other text of five or more characters, plain text included, falls through to
            // refreshing the documents watchers.
            if (resolved) {
                if (isStale(ownCallTime) || ownCallWatcher == null || ownCallPrivateWatcher == null) {
                    attachOwnCallWatchers();
                }
            } else if (isStale(otherCallTime) || otherCallWatcher == null || otherCallPrivateWatcher == null) {
                attachOtherCallWatchers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // True when the given time lies more than two minutes in the past
    public static boolean isStale(long time) {
        Log.d("String123", "Called: " + ((System.currentTimeMillis() - 2 * 60 * 1000) - time) + (System.currentTimeMillis() - 60 * 1000 > time));
        // Example: a time of 0 is always stale, and a time 90 seconds ago is not stale because 90
        // s is under the 120 s window.
        return (System.currentTimeMillis() - 2 * 60 * 1000) > time;
    }

    /**
     * Attaches every group in a fixed order, own before business. lastAttachTime is set before the
     * voice-note watchers, so it advances even when their folders are missing and those two
     * attaches are skipped.
     */
    public static void reAttachAllWatchers(NotificationService service) {
        service.attachOwnPhotoWatchers();
        service.attachOtherPhotoWatchers();

        service.attachOwnVideoWatchers();
        service.attachOtherVideoWatchers();

        service.attachOwnAudioWatchers();
        service.attachOtherAudioWatchers();

        service.attachOwnCallWatchers();
        service.attachOtherCallWatchers();

        service.lastAttachTime = System.currentTimeMillis();

        service.attachOwnVoiceNoteWatcher();
        service.attachOtherVoiceNoteWatcher();
    }
}
