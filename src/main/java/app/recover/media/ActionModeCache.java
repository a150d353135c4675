/*
 * Fragment that lists the files of one recovery folder as MediaFile rows and keeps a voice
 * adapter's playback in step with the page lifecycle. onCreateView chooses the folder from a
 * stored package preference and starts loadFiles. loadFiles clears and refills the items list on a
 * new thread, then posts CallbackRunnable 0 with the folder to the handler. Pull-to-refresh first
 * finishes the static actionMode, if any, and then reloads; the reset receiver is registered only
 * between onResume and onPause.
 */
package app.recover.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.audio.VoiceMessageAdapter;
import app.messages.MediaFile;
import app.recovery.StoragePaths;

import best.recover.deleted.messages.R;

import callback.ListCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The voice-notes page of the media tab: the recovered voice notes of the selected messenger,
 * newest first. The folder is read on a worker thread; CallbackRunnable 0 shows the result.
 * Playback stops on RESET_VOICENOTES and when the page goes away.
 */
public class ActionModeCache extends Fragment implements ListCallback {
    /**
     * Static, so it is shared by every instance; a refresh on any instance finishes whatever mode
     * it holds.
     */
    public static ActionMode actionMode;
    public RecyclerView recyclerView;
    public VoiceMessageAdapter adapter;
    public RelativeLayout emptyView;
    public SwipeRefreshLayout refreshLayout;
    public final ArrayList<MediaFile> items = new ArrayList<>();
    /**
     * Handler() binds to the looper of the thread that creates the fragment, normally main, so the
     * loader's post runs there.
     */
    public final android.os.Handler handler = new android.os.Handler();
    public File folder;
    /**
     * Any RESET_VOICENOTES local broadcast received while the page is resumed stops playback; the
     * intent's contents are ignored.
     */
    public final BroadcastReceiver resetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopPlayback();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_voice_notes, container, false);
        recyclerView = layout.findViewById(R.id.recyclerViewVoice);
        refreshLayout = layout.findViewById(R.id.swipeRefreshLayout);
        emptyView = layout.findViewById(R.id.messageTextVoice);
        // Any stored value other than exactly "com.whatsapp" selects the business folder; with no
        // stored value the default selects the normal one.
        String targetPackage = getActivity().getSharedPreferences("Normal_Whatsapp", Context.MODE_PRIVATE).getString("business_whatsapp", "com.whatsapp");
        folder = new File(StoragePaths.getRecoveryFolder(getActivity()) + (targetPackage.equals("com.whatsapp")
                ? StoragePaths.recoveredVoiceNotesFolder : StoragePaths.recoveredBusinessVoiceNotesFolder));
        // The spinner is turned on before the first load so it shows while the worker reads the
        // folder.
        refreshLayout.setRefreshing(true);
        loadFiles();
        refreshLayout.setOnRefreshListener(() -> {
            if (actionMode != null) {
                actionMode.finish();
            }
            loadFiles();
        });
        return layout;
    }

    public void loadFiles() {
        // Playback is stopped before the list is rebuilt, so no note keeps playing for a row that
        // is about to change.
        stopPlayback();
        new Thread(() -> {
            items.clear();
            // listFiles returns null when the folder is missing or unreadable; items then stays
            // empty and the callback still runs.
            File[] files = folder.listFiles();
            if (files != null) {
                List<File> list = Arrays.asList(files);
                // Arrays.asList is backed by the array, so sorting with AudioDateComparator
                // reorders files in place.
                Collections.sort(list, new AudioDateComparator());
                for (File file : list) {
                    // Each row costs one metadata read, which runs here off the main thread.
                    items.add(new MediaFile(file, file.getName(), readDuration(file),
                            new SimpleDateFormat("yyyy MMM,dd hh:mm ss a").format(new Date(file.lastModified()))));
                }
            }
            // Posted after the worker finishes, whether or not any file was found.
            handler.post(new CallbackRunnable(0, this, folder));
        }).start();
    }

    /** The note's play length as m:ss, or 0:00 when it cannot be read. */
    public static String readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Duration metadata is in milliseconds; e.g. "125400" becomes 125 seconds, shown as
            // 2:05. Missing metadata gives 0:00.
            return DateUtils.formatElapsedTime(ms == null ? 0 : Long.parseLong(ms) / 1000);
        } catch (Exception e) {
            // Any failure, including an unreadable file or non-numeric metadata, yields 0:00.
            return DateUtils.formatElapsedTime(0);
        } finally {
            try {
                // An exception from release is dropped so that it cannot replace the value already
                // being returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void stopPlayback() {
        // Does nothing while adapter is null.
        if (adapter != null) {
            adapter.resetPlayback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so the receiver listens only
        // while the page is resumed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(resetReceiver, new IntentFilter("RESET_VOICENOTES"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(resetReceiver);
    }

    @Override
    public void onStop() {
        // Playback ends whenever the page stops being visible, not only when it is destroyed.
        stopPlayback();
        super.onStop();
    }

    /**
     * Selection callbacks from ListCallback are accepted and ignored here.
     */
    @Override
    public void onSelectionStarted() {
    }

    @Override
    public void onSelectionCleared() {
    }
}
