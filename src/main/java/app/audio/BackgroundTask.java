/*
 * Runs a deferred action chosen by a numeric id with two untyped arguments; only id 1 has an
 * action, and any other id does nothing. Id 1 loads an image folder into an ImageFragment: it
 * lists the folder, sorts the entries with ImageDateComparator, and keeps non-video files ending
 * in .jpg, .jpeg or .png. It then posts the view updates to the fragment's handler, so views are
 * touched on that handler's thread.
 */
package app.audio;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.messages.MediaFile;
import app.recover.media.ImageDateComparator;
import app.recover.media.ImageFragment;
import app.recovery.InterstitialAds;

import best.recover.deleted.messages.Activities.ShowAllMessagesActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class BackgroundTask implements Runnable {
    public final int taskId;
    public final Object argument;
    public final Object secondArgument;

    public BackgroundTask(int taskId, Object argument, Object secondArgument) {
        this.taskId = taskId;
        this.argument = argument;
        this.secondArgument = secondArgument;
    }

    // taskId selects which deferred action runs with the two stored arguments
    public void run() {
        switch (taskId) {
            case 1:
                ImageFragment imageFragment = (ImageFragment) argument;
                File file = (File) secondArgument;
                // listFiles returns null when the path is not a readable directory; that case and
                // an empty folder both take the else branch, which shows the empty view.
                File[] files = file.listFiles();

                imageFragment.items.clear();

                if (files != null && files.length > 0) {
                    // Arrays.asList gives a fixed-size list backed by the array, which can be
                    // sorted in place but not resized.
                    List<File> fileList = Arrays.asList(files);
                    // If the comparator throws, the error is logged and the files keep their
                    // listing order.
                    try {
                        Collections.sort(fileList, new ImageDateComparator());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (File f : fileList) {
                        String name = f.getName();
                        MediaFile mediaFile = new MediaFile(f, name, f.getAbsolutePath());
                        // The suffix match is case-sensitive, so a name such as photo.JPG is
                        // skipped.
                        if (!mediaFile.isVideo && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                            imageFragment.items.add(mediaFile);
                        }
                    }
                    imageFragment.handler.post(() -> {
                        // The empty view shows exactly when no image was kept.
                        imageFragment.emptyView.setVisibility(imageFragment.items.isEmpty() ? View.VISIBLE : View.GONE);
                        // Each load builds a fresh three-column grid and adapter over the filled
                        // list.
                        imageFragment.recyclerView.setLayoutManager(new GridLayoutManager(imageFragment.getActivity(), 3));
                        imageFragment.adapter = new StatusAdapter(imageFragment.items, imageFragment.emptyView, imageFragment.getActivity());
                        imageFragment.recyclerView.setAdapter(imageFragment.adapter);
                        imageFragment.refreshLayout.setRefreshing(false);
                    });
                } else {
                    imageFragment.handler.post(() -> {
                        // The list was cleared above, so an existing adapter is told to redraw as
                        // empty.
                        if (imageFragment.adapter != null) {
                            imageFragment.adapter.notifyDataSetChanged();
                        }
                        imageFragment.emptyView.setVisibility(View.VISIBLE);
                        imageFragment.refreshLayout.setRefreshing(false);
                    });
                }
                return;
        }
    }
}
