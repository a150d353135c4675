/*
 * A worker-thread scan of the given folder that rebuilds the video page's item list and then hands
 * the view updates to the fragment's handler. File reading happens here, and all view access
 * happens in the posted lambda on the UI side.
 */
package scan;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.audio.VideoAdapter;
import app.messages.MediaFile;
import app.recover.media.VideoDateComparator;
import app.recover.media.VideoFragment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reads the recovered videos folder on a worker thread, newest first, keeping the .mp4 files, and
 * posts the list to the video page. kind is kept as given.
 */
public final class MediaScanTask implements Runnable {
    public final int kind;
    public final VideoFragment fragment;
    public final File folder;

    public MediaScanTask(int kind, VideoFragment fragment, File folder) {
        this.kind = kind;
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public void run() {
        // listFiles returns null when the folder is missing or cannot be read. In that case items
        // stays empty and the posted step shows the empty view.
        File[] files = folder.listFiles();
        // Items are cleared before the listing is used, so a rescan never keeps entries from an
        // earlier run.
        fragment.items.clear();
        if (files != null) {
            // Arrays.asList wraps the array, so the sort below reorders it in place.
            List<File> fileList = Arrays.asList(files);
            try {
                // If the comparator throws, the exception is only printed. The list keeps
                // listFiles order and is still used.
                Collections.sort(fileList, new VideoDateComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (File file : fileList) {
                MediaFile mediaFile = new MediaFile(file, file.getName(), file.getAbsolutePath());
                // Only entries whose MediaFile marks them as video reach the page; other files in
                // the folder are skipped.
                if (mediaFile.isVideo) {
                    fragment.items.add(mediaFile);
                }
            }
        }
        // Everything that touches views is posted, because this run happens off the UI thread.
        fragment.handler.post(() -> {
            fragment.emptyView.setVisibility(fragment.items.isEmpty() ? View.VISIBLE : View.GONE);
            // A three-column grid, unlike the single-column documents list.
            fragment.recyclerView.setLayoutManager(new GridLayoutManager(fragment.getActivity(), 3));
            fragment.adapter = new VideoAdapter(fragment.items, fragment.emptyView, fragment.getActivity());
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.refreshLayout.setRefreshing(false);
        });
    }
}
