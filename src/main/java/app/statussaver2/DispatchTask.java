/*
 * Carries a deferred UI step as a Runnable: kind selects the action and a1, a2 are its untyped
 * arguments. Only kind 0 is handled, which shows the loaded list of an AvailableStatusFragment;
 * any other kind does nothing.
 */
package app.statussaver2;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.audio.StatusAdapter2;

/**
 * Runs one of several deferred actions, chosen by {@code kind}, on the two given arguments.
 */
public final class DispatchTask implements Runnable {

    public final int kind;
    public final Object a1;
    public final Object a2;

    public DispatchTask(int kind, Object a1, Object a2) {
        this.kind = kind;
        this.a1 = a1;
        this.a2 = a2;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // Kind 0 expects a1 to be the fragment and a2 a Boolean; any other types fail here
                // with ClassCastException.
                var f = (AvailableStatusFragment) a1;
                final Boolean forward = (Boolean) a2;

                if (f.items.size() <= 0) {
                    f.emptyView.setVisibility(View.VISIBLE);
                } else {
                    f.emptyView.setVisibility(View.GONE);
                }
                // A new four-column layout manager and a new adapter are made on every load,
                // replacing the previous ones.
                int numColumns = 4;
                GridLayoutManager gridlm = new GridLayoutManager(f.getActivity(), numColumns);
                f.recyclerView.setLayoutManager(gridlm);

                f.adapter = new StatusAdapter2(f.items, f.getActivity(), forward);
                f.adapter.emptyView = f.emptyView;
                f.recyclerView.setAdapter(f.adapter);
                f.adapter.notifyDataSetChanged();
                f.swipeRefresh.setRefreshing(false);
            }
            break;
        }
    }
}
