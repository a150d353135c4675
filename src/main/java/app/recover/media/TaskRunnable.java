package app.recover.media;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.b1_2;

import com.applovin.exoplayer2.m.n_2;
import com.applovin.impl.sdk.j_2;
import com.applovin.impl.sdk.u_2;
import com.applovin.impl.sdk.utils.l_2;
import com.applovin.sdk.AppLovinBidTokenCollectionListener;

import deferred.DeferredProvider;
import model.MediaFile;
import refresh.ListUpdateTask;
import resolve.ResolvedValue;
import web.WebViewHelper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Dispatches on selfType. targetObj and param must have the types the chosen case casts to, or run
 * throws ClassCastException. Any value outside 0 to 7 takes the default branch.
 */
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

                // This runs on a worker thread. listFiles returns null when the path is not a
                // readable directory. That case and an empty folder both post the empty-list task.
                File[] rawfile = mediaFile.listFiles();
                doc.items.clear();
                if (rawfile != null && rawfile.length > 0) {

                    // asList is backed by the array, so sorting reorders it in place. If sorting
                    // throws, the files keep their listing order.
                    List<File> fileList = Arrays.asList(rawfile);
                    try {
                        Collections.sort(fileList, new DocumentDateComparator());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    for (File file : fileList) {
                        fileName = file.getName();
                        file.getAbsolutePath();

                        MediaFile mediaFile2 = new MediaFile(file, fileName, "", null);
                        doc.items.add(mediaFile2);
                    }

                    // The item list is filled on this thread, and the UI update is posted to the
                    // fragment's handler.
                    doc.handler.post(new ListUpdateTask(2, doc, mediaFile));
                } else {
                    doc.handler.post(new androidx.activity.b_2(doc, 3));
                }

                break;
            }
            case 1:
                com.applovin.exoplayer2.b.g_2.a_2.b((com.applovin.exoplayer2.b.g_2.a_2) targetObj, (String) param);
                break;
            case 2:
                n_2.a_2.g((n_2.a_2) targetObj, (com.applovin.exoplayer2.c.e_2) param);
                break;
            case 3:
                j_2.i((j_2) targetObj, (View) param);
                break;
            case 4:
                com.applovin.impl.sdk.n_2.d((com.applovin.impl.sdk.n_2) targetObj, (String) param);
                break;
            case 5:
                u_2.a((u_2) targetObj, (Long) param);
                break;
            case 6:
                l_2.B((AppLovinBidTokenCollectionListener) targetObj, (String) param);
                break;
            case 7:
                DeferredProvider deferredProvider = (DeferredProvider) targetObj;
                ResolvedValue resolvedValue = (ResolvedValue) param;
                // A value may be provided only once. The pending request and the value are swapped
                // together under the provider's lock.
                if (deferredProvider.value != DeferredProvider.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                } else {
                    b1_2 pendingHandler;
                    synchronized (deferredProvider) {
                        pendingHandler = deferredProvider.pendingRequest;
                        deferredProvider.pendingRequest = null;
                        deferredProvider.value = resolvedValue;
                    }
                    // getClass throws NullPointerException when no request was pending.
                    pendingHandler.getClass();
                    break;
                }
            default:
                WebViewHelper.handleWebView((WebViewHelper) targetObj, (WebView) param);
                break;
        }
    }
}
