/*
 * Runs one of two jobs chosen by kind, casting the untyped first and second fields to the types
 * that job expects. Kind 1 takes a ChatListAdapter and an optional ActionMode. It shows the
 * adapter's parent layout when no chats remain, ends the action mode and, on every
 * lowAdWaitCount-th counted action, hides the loader and shows an interstitial. Kind 2 takes an
 * AudioFragment and a folder, rebuilds the fragment's items from the folder's files, then posts a
 * follow-up to the fragment's handler to update the views. Any other kind does nothing.
 */
package app.dispatch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.ActionMode;
import android.view.View;
import android.widget.ImageView;

import best.recover.deleted.messages.Activities.MainActivity;

import app.audio.ChatListAdapter;
import app.audio.NullResultCallable;
import app.recovery.InterstitialAds;
import app.recover.media.AudioFragment;
import app.messages.MediaFile;
import app.recover.media.AudioDateComparator;
import tasks.TargetRunnable;
import tasks.TargetRunnable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the job in run; only 1 and 2 are handled, and any other value makes run return
     * without effect.
     */
    public final int kind;
    /**
     * Cast in run to ChatListAdapter for kind 1 and to AudioFragment for kind 2, so any other type
     * here throws ClassCastException.
     */
    public final Object first;
    public final Object second;

    public MultiTaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }


    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                ChatListAdapter adapter = (ChatListAdapter) this.first;
                ActionMode actionMode = (ActionMode) this.second;
                if (adapter.chats.size() == 0) {
                    adapter.parentLayout.setVisibility(View.VISIBLE);
                }
                if (actionMode != null) {
                    actionMode.finish();
                }
                // Show an ad whenever the counter reaches a multiple of the interval
                if (InterstitialAds.incrementActionCount(ChatListAdapter.activity) % InterstitialAds.lowAdWaitCount == 0L) {
                    // For example, with an interval of 3 the counts 3 and 6 reach this branch
                    // while 4 and 5 skip it; the counter is incremented on every kind 1 run either
                    // way.
                    MainActivity.hideAdLoader();
                    InterstitialAds.showInterstitial(ChatListAdapter.activity, true, "Chat_Del", new NullResultCallable());
                }
                return;
            }
            case 2: {
                AudioFragment fragment = (AudioFragment) this.first;
                File folder = (File) this.second;
                // listFiles returns null when the folder is not a directory or cannot be read, and
                // that case takes the else branch just as an empty folder does.
                File[] files = folder.listFiles();
                // Cleared before the scan, so an empty or unreadable folder leaves the fragment
                // with no entries.
                fragment.items.clear();
                if (files != null && files.length > 0) {
                    List<File> list = Arrays.asList(files);
                    try {
                        // Arrays.asList is backed by the files array, so the sort reorders it in
                        // place; a comparator failure is only logged and the loop uses whatever
                        // order results.
                        Collections.sort(list, new AudioDateComparator());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (File file : list) {
                        // Files smaller than 1 KB are skipped
                        if (Integer.parseInt(String.valueOf(file.length() / 1024L)) > 0) {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            FileInputStream stream = null;
                            // Each file has its own try, so an unreadable or non-media file is
                            // logged and left out while the loop goes on.
                            try {
                                stream = new FileInputStream(file.getAbsolutePath());
                                retriever.setDataSource(stream.getFD());
                                String duration = fragment.formatDuration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                String date = new SimpleDateFormat("yyyy MMM,dd hh:mm ss a")
                                        .format(new Date(file.lastModified()));
                                String name = file.getName();
                                fragment.items.add(new MediaFile(file, name, duration, date));
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs whether or not extraction succeeded, so the retriever is
                                // released and any opened stream closed for every scanned file.
                                try {
                                    retriever.release();
                                    if (stream != null) {
                                        stream.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Posted only after items is fully built, so the view update sees the finished
                    // list.
                    fragment.handler.post(new ViewTaskRunnable(1, fragment, folder));
                } else {
                    // An empty or unreadable folder posts a TargetRunnable with code 2 instead of
                    // building the list views.
                    fragment.handler.post(new TargetRunnable(fragment, 2));
                }
                return;
            }
        }
    }

}
