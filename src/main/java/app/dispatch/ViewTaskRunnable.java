/*
 * Applies the audio list built by MultiTaskRunnable kind 2 to an AudioFragment's views. For kind 1
 * it shows or hides the empty view, installs a new layout manager and a new AudioFileAdapter over
 * the fragment's items and folder, then stops the refresh indicator. Other kind values do nothing.
 */
package app.dispatch;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.audio.AudioFileAdapter;
import app.recover.media.AudioFragment;

import java.io.File;

public final class ViewTaskRunnable implements Runnable {
    public final Object first;
    public final int kind;

    public final Object second;


    public ViewTaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    public final void run() {
        switch (kind) {
            case 1: {
                AudioFragment fragment = (AudioFragment) this.first;
                File folder = (File) this.second;
                // The check is true only for an empty list, so emptyView is shown exactly when no
                // file was added during the scan.
                if (fragment.items.size() <= 0) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                } else {
                    fragment.emptyView.setVisibility(View.GONE);
                }
                FragmentActivity activity = fragment.getActivity();
                LinearLayoutManager manager = new LinearLayoutManager(activity);
                fragment.recyclerView.setLayoutManager(manager);
                // A new adapter is built on every run and stored on the fragment, replacing any
                // earlier one.
                fragment.adapter = new AudioFileAdapter(fragment.getActivity(), fragment.emptyView, folder,
                        fragment.items);
                fragment.recyclerView.setAdapter(fragment.adapter);
                fragment.adapter.notifyDataSetChanged();
                // Stopping the indicator last means it stays on until the list and adapter are in
                // place.
                fragment.refreshLayout.setRefreshing(false);
                return;
            }
        }
    }


}
