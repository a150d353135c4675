/*
 * Robolectric tests of media capture. They cover the notification service's folder watchers
 * copying new files into the recovery folder, and deletion events posting notification 1 with a
 * "type" extra that names the media kind. They also check that a photo or voice-message
 * notification saves the newest file of its folder, and that MediaSaver redoes a copy only when
 * the old one is stale and differs. Each test starts with a created service whose watchers already
 * exist.
 */
package app.recovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.FileObserver;
import android.os.Process;
import android.service.notification.StatusBarNotification;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import testing.Files;

import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.NotificationClassess.NotificationService;
import testing.Await;
import testing.Documents;
import testing.Messenger;

@RunWith(RobolectricTestRunner.class)
public class MediaCaptureTest {
    private Context app;
    private NotificationService service;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        Messenger.install();
        // Both static fields are reset, because statics outlive a single test in the same runner.
        StoragePaths.latestFolderNormal = StoragePaths.latestFolderBusiness = "";
        Documents.register();
        service = Robolectric.buildService(NotificationService.class).create().get();
        // The watchers are not ready the moment create() returns, so events fired earlier would
        // find null fields.
        Await.until(() -> service.ownPhotoWatcher != null && service.otherVideoWatcher != null);
    }

    static File put(String folder, String name, String content, long modified) throws Exception {
        // Writes the content and sets the file's modification time. This lets tests order files by
        // age, for example now - 60000 for an older file.
        return Files.put(folder, name, content, modified);
    }

    static File recovered(Context context, String folder, String name) {
        // The copy's path is the recovery root joined with the recovered subfolder, then the file
        // name.
        return new File(StoragePaths.getRecoveryFolder(context) + folder, name);
    }

    @Test
    public void movedInFilesAreCopiedAndTheirDeletionIsReported() throws Exception {
        // "photo" and "video" are five bytes each, which the length checks below rely on.
        File photo = put(StoragePaths.getMediaDirectory() + StoragePaths.imagesFolder, "IMG-1.jpg", "photo", System.currentTimeMillis());
        put(StoragePaths.getMediaDirectory() + StoragePaths.imagesFolder, ".nomedia", "", System.currentTimeMillis());
        File video = put(StoragePaths.getBusinessMediaDirectory() + StoragePaths.businessVideosFolder, "VID-1.mp4", "video", System.currentTimeMillis());

        // onEvent is called directly with the bare file name, as the system would pass it, so no
        // real file-system event is needed.
        service.ownPhotoWatcher.onEvent(FileObserver.MOVED_TO, "IMG-1.jpg");
        // The .nomedia marker gets the same event but must not be copied.
        service.ownPhotoWatcher.onEvent(FileObserver.MOVED_TO, ".nomedia");
        service.otherVideoWatcher.onEvent(FileObserver.MOVED_TO, "VID-1.mp4");
        // The copies are made asynchronously. A length of 5 shows each copy is complete, not
        // merely created.
        Await.until(() -> recovered(app, StoragePaths.recoveredImagesFolder, "IMG-1.jpg").length() == 5
                && recovered(app, StoragePaths.recoveredBusinessVideosFolder, "VID-1.mp4").length() == 5);
        // Settling before the .nomedia check keeps it from passing only because a late copy has
        // not landed yet.
        Await.settle();
        assertArrayEquals("photo".getBytes(), java.nio.file.Files.readAllBytes(recovered(app, StoragePaths.recoveredImagesFolder, "IMG-1.jpg").toPath()));
        assertFalse(recovered(app, StoragePaths.recoveredImagesFolder, ".nomedia").exists());

        // The source is removed before the DELETE event, as happens on a device.
        video.delete();
        service.otherVideoWatcher.onEvent(FileObserver.DELETE, "VID-1.mp4");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Deletion notices all use id 1, so a later notice replaces an earlier one. The image
        // notice below is read from the same id.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("Deleted Video Detected", shadowOf(shown).getContentTitle());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Type 1 marks video, and 0 marks image below. The third test adds 2 for voice notes, 3
        // for audio and 4 for documents.
        assertEquals(1, open.getIntExtra("type", -1));
        // A business watcher event records that messenger's package under business_whatsapp.
        assertEquals("com.whatsapp.w4b", app.getSharedPreferences("Normal_Whatsapp", 0).getString("business_whatsapp", ""));
        // The watcher's own event for the deleted video comes on another thread: it lands first.
        Await.settle();

        photo.delete();
        service.ownPhotoWatcher.onEvent(FileObserver.DELETE, "IMG-1.jpg");
        assertEquals("Deleted Image Detected", shadowOf(shadowOf(manager).getNotification(1)).getContentTitle());
        assertEquals(0, shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent().getIntExtra("type", -1));
    }

    @Test
    public void aPhotoOrVoiceMessageSavesTheNewestFileOfItsFolder() throws Exception {
        String images = StoragePaths.getMediaDirectory() + StoragePaths.imagesFolder;
        put(images, "IMG-old.jpg", "old", System.currentTimeMillis() - 60_000);
        put(images, "IMG-new.jpg", "new", System.currentTimeMillis());
        String voice = StoragePaths.getMediaDirectory() + StoragePaths.voiceNotesFolder;
        // The newer voice note sits in a different subfolder from the older one, so the
        // newest-file pick has to look across subfolders.
        put(voice + "202649/", "PTT-old.opus", "old", System.currentTimeMillis() - 60_000);
        put(voice + "202650/", "PTT-new.opus", "voice", System.currentTimeMillis());

        // The text begins with the media icon constant, followed by the label the messenger shows.
        post("Alice", StoragePaths.imageIcon + " Photo");
        post("Bob", StoragePaths.voiceIcon + " Voice message (0:05)");
        Await.until(() -> recovered(app, StoragePaths.recoveredImagesFolder, "IMG-new.jpg").exists()
                && recovered(app, StoragePaths.recoveredVoiceNotesFolder, "PTT-new.opus").length() == 5);
        Await.settle();
        // Only the newest file is saved. The older file in the same folder is never copied.
        assertFalse(recovered(app, StoragePaths.recoveredImagesFolder, "IMG-old.jpg").exists());
        assertFalse(recovered(app, StoragePaths.recoveredVoiceNotesFolder, "PTT-old.opus").exists());
    }

    @Test
    public void aCopyIsRepeatedOnlyWhenItIsOlderThanTenSecondsAndDiffers() throws Exception {
        String folder = StoragePaths.getMediaDirectory() + StoragePaths.audioFolder;
        // The first save creates a five-byte copy.
        put(folder, "AUD-1.mp3", "first", System.currentTimeMillis());
        MediaSaver.saveMedia(app, folder, StoragePaths.audioFolder, StoragePaths.recoveredAudioFolder, "AUD-1.mp3", true);
        File copy = recovered(app, StoragePaths.recoveredAudioFolder, "AUD-1.mp3");
        assertEquals(5, copy.length());

        // "second take" is eleven bytes, so a repeated copy shows up as length 11.
        put(folder, "AUD-1.mp3", "second take", System.currentTimeMillis());
        MediaSaver.saveMedia(app, folder, StoragePaths.audioFolder, StoragePaths.recoveredAudioFolder, "AUD-1.mp3", true);
        // The copy is under ten seconds old, so it stays, even though the source now differs.
        assertEquals("within 10 s the copy stays", 5, copy.length());

        // Backdating the copy by twenty seconds puts it past the ten-second window.
        copy.setLastModified(System.currentTimeMillis() - 20_000);
        MediaSaver.saveMedia(app, folder, StoragePaths.audioFolder, StoragePaths.recoveredAudioFolder, "AUD-1.mp3", true);
        // Now the copy is old enough and different, so it is replaced.
        assertEquals(11, copy.length());
    }

    @Test
    public void deletionNoticesNameTheMediaTypeOfTheirFolder() throws Exception {
        // Each row gives the watched subfolder, the recovered subfolder, the expected title and
        // the expected type. The voice and document rows watch a nested subfolder.
        String[][] cases = {
                {StoragePaths.voiceNotesFolder + "202650/", StoragePaths.recoveredVoiceNotesFolder, "Deleted Voice Note Detected", "2"},
                {StoragePaths.audioFolder, StoragePaths.recoveredAudioFolder, "Deleted Audio Detected", "3"},
                {StoragePaths.documentsFolder + "Private/", StoragePaths.recoveredDocumentsFolder, "Deleted Document Detected", "4"}};
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String[] media : cases) {
            // A copy named "file" is placed in the recovered folder first, so the deletion refers
            // to media that was captured.
            put(StoragePaths.getRecoveryFolder(app) + media[1], "file", "copy", System.currentTimeMillis());
            // The observer comes straight from MediaSaver rather than from the service, so each
            // folder kind is checked alone.
            MediaSaver.createObserver(app, StoragePaths.getMediaDirectory(), media[0], media[1]).onEvent(FileObserver.DELETE, "file");
            Notification shown = shadowOf(manager).getNotification(1);
            assertEquals(media[2], shadowOf(shown).getContentTitle());
            assertEquals(Integer.parseInt(media[3]), shadowOf(shown.contentIntent).getSavedIntent().getIntExtra("type", -1));
        }
    }

    private void post(String title, String text) {
        // A large icon is set on the notification, and it is posted as the com.whatsapp package,
        // the way the service receives real chat notifications.
        Notification notification = new Notification.Builder(app, "chats").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title).setContentText(text).setLargeIcon(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)).build();
        service.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null, 0, 0, notification, Process.myUserHandle(), null, 0));
    }
}
