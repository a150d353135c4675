/*
 * Lists recovered images with pull-to-refresh. onCreateView resolves a regular and a business
 * images folder under the app's external files directory and picks one from a saved package
 * choice. It then loads that folder 300 ms later with the spinner showing, and a swipe reloads the
 * same folder. loadFiles shows the empty view for a missing folder, or else passes the folder and
 * this fragment to BackgroundTask type 1 on a new thread.
 */
package app.recover.media;

import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import best.recover.deleted.messages.R;

import app.audio.BackgroundTask;
import app.audio.StatusAdapter;
import callback.ListCallback;
import app.recovery.StoragePaths;
import com.google.android.material.color.MaterialColors;

import java.io.File;
import java.util.ArrayList;

public class ImageFragment extends Fragment implements ListCallback {

    /**
     * Static, so it is shared by every instance; the refresh listener finishes it before
     * reloading.
     */
    public static ActionMode actionMode;
    public RecyclerView recyclerView;
    public RelativeLayout emptyView;

    public StatusAdapter adapter;
    public final ArrayList items = new ArrayList();
    /**
     * Bound to the looper of the thread that constructs the fragment, so work posted to it runs on
     * that thread.
     */
    public final android.os.Handler handler = new android.os.Handler();
    /**
     * Placeholders until onCreateView sets the real folders.
     */
    public File imageDir = new File(""), businessImageDir = new File("");
    public SwipeRefreshLayout refreshLayout;
    public String targetPackage;

    public ImageFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_images, viewGroup, false);

        // Recovered files live under the app's external files directory, or "/" when it is unavailable
        Context activity = getActivity();
        File externalFilesDir = activity.getExternalFilesDir("/WhatsApp Recovery/");
        String baseDir = "/";
        if (externalFilesDir != null) {
            baseDir = externalFilesDir.getAbsolutePath() + "/";
        }
        imageDir = new File(baseDir + StoragePaths.recoveredImagesFolder);
        businessImageDir = new File(baseDir + StoragePaths.recoveredBusinessImagesFolder);

        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerViewImage);
        refreshLayout = inflate.findViewById(R.id.swipeRefreshLayout);
        this.emptyView = (RelativeLayout) inflate.findViewById(R.id.messageTextImage);

        // Replaces the process-wide VM policy with one that enables no checks; this affects the
        // whole app, not only this fragment, each time the view is created.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        int color = MaterialColors.getColor(inflate, R.attr.colorPrimary);
        refreshLayout.setColorSchemeColors(color, color, color, color);
        refreshLayout.setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.refresher_offset), getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));
        // Only the exact value "com.whatsapp", also the default, selects imageDir; any other saved
        // value selects businessImageDir for both the first load and refreshes.
        targetPackage = getActivity().getSharedPreferences("Normal_Whatsapp", Context.MODE_PRIVATE).getString("business_whatsapp", "com.whatsapp");

        // Shown before the delayed first load; loadFiles turns it off itself when the folder is
        // missing.
        refreshLayout.setRefreshing(true);
        new android.os.Handler().postDelayed(() -> {
            if (targetPackage.equals("com.whatsapp")) {
                loadFiles(imageDir);
            } else {
                loadFiles(businessImageDir);
            }
        }, 300);

        refreshLayout.setOnRefreshListener(() -> {
            if (actionMode != null) {
                actionMode.finish();
            }
            if (targetPackage.equals("com.whatsapp")) {
                loadFiles(imageDir);
            } else {
                loadFiles(businessImageDir);
            }

        });
        return inflate;
    }

    public void loadFiles(final File mediaFile) {
        // Missing folder: the spinner stops and the empty view appears, while items and adapter
        // keep their previous contents.
        if (!mediaFile.exists()) {
            refreshLayout.setRefreshing(false);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // Each call starts a new thread running BackgroundTask type 1 with this fragment and
            // folder.
            new Thread(new BackgroundTask(1, this, mediaFile)).start();
        }
    }


    @Override
    public void onSelectionCleared() {

    }

    @Override
    public void onSelectionStarted() {

    }


}
