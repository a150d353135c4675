/*
 * A UI-thread step that puts the audio page into its empty state.
 */
package tasks;

import android.view.View;

import app.recover.media.AudioFragment;

/**
 * Posted to the audio page when its folder is empty or unreadable: the list empties, the empty
 * view shows and the refresh spinner stops. kind is kept as given.
 */
public final class TargetRunnable implements Runnable {
    public final AudioFragment fragment;
    public final int kind;

    public TargetRunnable(AudioFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // This does not clear the items itself. It only tells an existing adapter to redraw from
        // whatever its list holds now. On a first load there is no adapter yet, and that step is
        // skipped.
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        // Shown whatever the items hold, unlike the other pages, which derive this from the list.
        fragment.emptyView.setVisibility(View.VISIBLE);
        fragment.refreshLayout.setRefreshing(false);
    }
}
