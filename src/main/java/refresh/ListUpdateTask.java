/*
 * A UI-thread step that rebinds the documents page to its already-loaded items. It reads and
 * writes the fragment's fields and does no file work itself.
 */
package refresh;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.audio.DocumentAdapter;
import app.recover.media.DocumentFragment;

import java.io.File;

/**
 * Posted to the documents page once its folder is read: a new adapter over the loaded items, the
 * empty view shown exactly when there are none, and the spinner stopped. kind is kept as given.
 */
public final class ListUpdateTask implements Runnable {
    public final int kind;
    public final DocumentFragment fragment;
    public final File folder;

    public ListUpdateTask(int kind, DocumentFragment fragment, File folder) {
        this.kind = kind;
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public void run() {
        // The check uses items as they are when this runs, not when it was posted.
        fragment.emptyView.setVisibility(fragment.items.isEmpty() ? View.VISIBLE : View.GONE);
        // A fresh vertical layout manager is set on every run, replacing any earlier one.
        fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
        // The adapter also receives emptyView, alongside the list it shows.
        fragment.adapter = new DocumentAdapter(fragment.getActivity(), fragment.items, fragment.emptyView);
        fragment.recyclerView.setAdapter(fragment.adapter);
        // Clearing the refresh state last ends the pull-to-refresh gesture that started the load.
        fragment.refreshLayout.setRefreshing(false);
    }
}
