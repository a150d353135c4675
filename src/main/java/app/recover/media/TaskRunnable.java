/*
 * Background job, dispatched on selfType, that loads a folder's files for a DocumentFragment; only
 * type 0 is handled. It clears the fragment's items and refills them with one MediaFile per entry,
 * ordered by DocumentDateComparator. It then posts the UI update through the fragment's handler: a
 * ListUpdateTask when files exist, otherwise an inline step that refreshes any adapter, shows the
 * empty view and stops the spinner.
 */
package app.recover.media;

import android.view.View;

import app.messages.MediaFile;
import refresh.ListUpdateTask;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class TaskRunnable implements Runnable {
    public final int selfType;
    public final Object targetObj;
    public final Object param;

    public TaskRunnable(int selfType, Object targetObj, Object param) {
        this.selfType = selfType;
        this.targetObj = targetObj;
        this.param = param;
    }


    @Override
    public final void run() {
        switch (selfType) {
            case 0: {
                final DocumentFragment doc = (DocumentFragment) targetObj;
                File mediaFile = (File) param;
                String fileName;

                // listFiles returns null when the path is not a readable directory; that case and
                // an empty folder both take the empty branch.
                File[] rawfile = mediaFile.listFiles();
                doc.items.clear();
                if (rawfile != null && rawfile.length > 0) {

                    // Arrays.asList wraps the array, so sorting reorders rawfile in place.
                    List<File> fileList = Arrays.asList(rawfile);
                    try {
                        // If sorting throws, the trace is printed and the listing's original order
                        // is kept.
                        Collections.sort(fileList, new DocumentDateComparator());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    for (File file : fileList) {
                        fileName = file.getName();

                        MediaFile mediaFile2 = new MediaFile(file, fileName, "", null);
                        doc.items.add(mediaFile2);
                    }

                    doc.handler.post(new ListUpdateTask(2, doc, mediaFile));
                } else {
                    // Views are touched only inside this posted step, not on the background
                    // thread; adapter may still be null before the first successful load.
                    doc.handler.post(() -> {
                        if (doc.adapter != null) {
                            doc.adapter.notifyDataSetChanged();
                        }
                        doc.emptyView.setVisibility(View.VISIBLE);
                        doc.refreshLayout.setRefreshing(false);
                    });
                }

                break;
            }
        }
    }
}
