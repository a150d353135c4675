/*
 * Watches one media folder of the messaging app and reacts to two file events. When a file is
 * moved into the folder, it is copied into recovery storage on a new thread through
 * MediaSaver.saveMedia. When a file is deleted, a notification is shown, but only if a recovered
 * copy already exists. MediaSaver.createObserver passes the watched folder as both path and
 * basePath, and passes its own basePath as savedFolder, the recovery subfolder that both branches
 * use.
 */
package app.recovery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.FileObserver;
import android.util.Log;

import best.recover.deleted.messages.Activities.MainActivity;

import java.io.File;

public final class MediaObserver extends FileObserver
{
    public final Context context;
    public final String savedFolder;
    public final String basePath;
    public final String subFolder;

    public MediaObserver(Context context, String path, String sub, String basePath, String savedFolder) {
        super(path);
        this.subFolder = sub;
        this.context = context;
        this.basePath = basePath;
        this.savedFolder = savedFolder;
    }

    @Override
    public final void onEvent(int event, final String file) {
        // Only MOVED_TO starts a copy, so a file written in place and never renamed into the
        // folder is not saved here. The .nomedia marker is skipped.
        if (event == MOVED_TO && !file.equals(".nomedia")) {
            Log.d("String123", "Saving caught............." + this.subFolder);
            // The copy runs on its own thread so a large file does not hold up the observer's
            // event thread. The last argument is true unless the folder name contains "Business",
            // which selects the normal app's tree URI.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaSaver.saveMedia(context, basePath, subFolder, savedFolder, file, !subFolder.contains("Business"));
                }
            });
            thread.start();
        } else if (event == DELETE){
            try {
                // Business detection here tests the full watched path for "/WhatsApp Business/",
                // while the MOVED_TO branch tests subFolder for "Business".
                boolean isNormal = basePath.indexOf("/WhatsApp Business/") > -1 ? false : true;
                String recoveryFolder = StoragePaths.getRecoveryFolder(context);
                if (!recoveryFolder.equals("")) {
                    String targetDir = recoveryFolder + savedFolder + "/";
                    File savedCopy = new File(targetDir + file);
                    if(savedCopy.exists()){
                        // Records which package the deletion belongs to before the notification is
                        // shown, so the value is already stored when the notification is opened.
                        SharedPreferences.Editor sharedPref = context.getSharedPreferences("Normal_Whatsapp", Context.MODE_PRIVATE).edit();
                        sharedPref.putString("business_whatsapp", isNormal ? "com.whatsapp" : "com.whatsapp.w4b");
                        sharedPref.apply();
                        Intent notifIntent = new Intent(context, MainActivity.class);
                        notifIntent.putExtra("fromNotification",true);
                        int type= 0;
                        // Unmatched folders are reported as images. A Private/ subfolder counts as
                        // its parent.
                        String noty_msg = "Deleted Image Detected";
                        String noty_desc = "Your friend deleted an Image, but we got you covered!";
                        if (subFolder.contains("Images/")) {
                            type = 0;
                            noty_msg = "Deleted Image Detected";
                            noty_desc = "Your friend deleted an Image, but we got you covered!";
                        } else if (subFolder.contains("Video/")) {
                            type = 1;
                            noty_msg = "Deleted Video Detected";
                            noty_desc = "Your friend deleted a Video, but we got you covered!";
                        } else if (subFolder.substring(0, subFolder.indexOf("/")).endsWith("Voice Notes")) {
                            type = 2;
                            noty_msg = "Deleted Voice Note Detected";
                            noty_desc = "Your friend deleted a Voice Note, but we got you covered!";
                        } else if (subFolder.contains("Audio/")) {
                            type = 3;
                            noty_msg = "Deleted Audio Detected";
                            noty_desc = "Your friend deleted an Audio, but we got you covered!";
                        } else if (subFolder.contains("Documents/")) {
                            type = 4;
                            noty_msg = "Deleted Document Detected";
                            noty_desc = "Your friend deleted a Document, but we got you covered!";
                        }
                        notifIntent.putExtra("type", type);
                        NotificationHelper.showNotification(context, noty_msg, noty_desc, notifIntent);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
