/*
 * Lists recovered audio files with pull-to-refresh. onCreateView resolves a regular and a business
 * audio folder under the app's external files directory, picks one from a saved package choice,
 * and starts the first load 300 ms later with the spinner already showing. loadFiles either shows
 * the empty view for a missing folder or scans the folder on a new thread through
 * MultiTaskRunnable. Adapter playback is stopped before each reload, on stop, on destroy, and on a
 * local RESET_AUDIOS broadcast received while the fragment is resumed.
 */
package app.recover.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import best.recover.deleted.messages.R;

import app.audio.AudioFileAdapter;
import app.dispatch.MultiTaskRunnable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import callback.ListCallback;
import app.messages.MediaFile;
import app.recovery.StoragePaths;
import com.google.android.material.color.MaterialColors;

import java.io.File;
import java.util.ArrayList;

public class AudioFragment extends Fragment implements ListCallback {

    public RecyclerView recyclerView;
    public AudioFileAdapter adapter;

    public RelativeLayout emptyView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Created anew in each onResume and unregistered in onPause, so the broadcast is only received
     * while the fragment is resumed.
     */
    public AudioResetReceiver receiver;

    /**
     * Static, so one action mode is shared by every instance of this fragment; the refresh
     * listener finishes it before reloading.
     */
    public static ActionMode actionMode;
    public final ArrayList<MediaFile> items = new ArrayList<>();
    /**
     * Created with the looper of the thread that constructs the fragment, so anything posted to it
     * runs on that thread.
     */
    public final android.os.Handler handler = new android.os.Handler();

    /**
     * Empty placeholders until onCreateView replaces them with the real folders.
     */
    public File audioDir = new File(""), businessAudioDir = new File("");
    public String targetPackage;

    @Override
    public void onResume() {
        super.onResume();
        receiver = new AudioResetReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("RESET_AUDIOS"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_audios, container, false);

        // Recovered files live under the app's external files directory, or "/" when it is unavailable
        Context activity = getActivity();
        File externalFilesDir = activity.getExternalFilesDir("/WhatsApp Recovery/");
        String baseDir = "/";
        if (externalFilesDir != null) {
            baseDir = externalFilesDir.getAbsolutePath() + "/";
        }
        audioDir = new File(baseDir + StoragePaths.recoveredAudioFolder);
        businessAudioDir = new File(baseDir + StoragePaths.recoveredBusinessAudioFolder);

        recyclerView = layout.findViewById(R.id.recyclerViewVideo);
        refreshLayout = layout.findViewById(R.id.swipeRefreshLayout);
        emptyView = layout.findViewById(R.id.messageTextAudio);

        int color = MaterialColors.getColor(layout, R.attr.colorPrimary);
        refreshLayout.setColorSchemeColors(color, color, color, color);
        refreshLayout.setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.refresher_offset), getResources().getDimensionPixelSize(R.dimen.refresher_offset_end));
        // Only the exact value "com.whatsapp", which is also the default when nothing is saved,
        // makes refreshFiles use audioDir; any other stored value selects businessAudioDir.
        targetPackage = getActivity().getSharedPreferences("Normal_Whatsapp", Context.MODE_PRIVATE).getString("business_whatsapp", "com.whatsapp");

        // The spinner is shown before the delayed first load; loadFiles turns it off itself when
        // the folder is missing.
        refreshLayout.setRefreshing(true);
        new android.os.Handler().postDelayed(() -> refreshFiles(AudioFragment.this), 300);

        refreshLayout.setOnRefreshListener(() -> {
            // A selection still open on the old list is finished before the list is reloaded.
            if (actionMode != null) {
                actionMode.finish();
            }
            refreshFiles(AudioFragment.this);
        });
        return layout;
    }

    /**
     * Takes the fragment explicitly because it is static; it stops any playing audio before
     * choosing a folder, so nothing keeps playing from the list being replaced.
     */
    public static void refreshFiles(AudioFragment audioFragment) {
        if (audioFragment.adapter != null) {
            audioFragment.adapter.stopPlayback();
        }
        if (audioFragment.targetPackage.equals("com.whatsapp")) {
            audioFragment.loadFiles(audioFragment.audioDir);
        } else {
            audioFragment.loadFiles(audioFragment.businessAudioDir);

        }
    }


    public void loadFiles(final File mediaFile) {
        // A missing folder only stops the spinner and shows the empty view; items and any existing
        // adapter are left as they were.
        if (!mediaFile.exists()) {
            refreshLayout.setRefreshing(false);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // Each call starts a new plain thread that runs MultiTaskRunnable with this fragment
            // and folder.
            new Thread(new MultiTaskRunnable(2, this, mediaFile)).start();
        }
    }


    @Override
    public void onSelectionCleared() {

    }

    @Override
    public void onSelectionStarted() {

    }


    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        if (adapter != null) {
            adapter.stopPlayback();
        }
        super.onStop();
    }

    public final class AudioResetReceiver extends BroadcastReceiver {

        public AudioResetReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // adapter stays null until a load has set one, so a broadcast that arrives before then
            // does nothing.
            if (adapter != null) {
                adapter.stopPlayback();
            }
        }
    }

    /**
     * Takes milliseconds as decimal text; a non-numeric string throws NumberFormatException.
     * Example: "3725000" gives 3725 s, so h = 1, m = 2 and s = 5, formatted as "01:02:05". The
     * Math.floor calls receive int division results that are already truncated.
     */
    public String formatDuration(String duration) {
        int duration2 = Integer.parseInt(duration) / 1000;
        int h = (int) Math.floor(duration2 / 3600);
        int m = (int) Math.floor(duration2 % 3600 / 60);
        int s = duration2 % 3600 % 60;
        return twoDigits(h) + ":" + twoDigits(m) + ":" + twoDigits(s);
    }

    public String twoDigits(int i) {
        // Pads 0 through 9 with a leading zero; 10 and above are returned unchanged, so 100 hours
        // prints as "100".
        return (i > 9) ? String.valueOf(i) : "0" + i;
    }
}
