/*
 * A UI-thread step that shows the loaded chats. It works on ChatsFragment's static list, adapter
 * and recycler view, plus the fragment's own progress bar and empty layout.
 */
package tasks;

import android.view.View;

import app.audio.ChatListAdapter;
import app.statussaver.ChatsFragment;

/**
 * Posted once the chats are read: the list gets a new adapter and the no-messages view shows
 * exactly when there is no chat. kind is kept as given.
 */
public final class ChatsLoadedTask implements Runnable {
    public final ChatsFragment fragment;
    public final int kind;

    public ChatsLoadedTask(ChatsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // If the fragment is no longer attached, it returns without touching any view; the static
        // chats list stays as loaded.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.progressBar.setVisibility(View.GONE);
        // chats is static, so this reflects whatever the last load stored there.
        fragment.noNotificationLayout.setVisibility(ChatsFragment.chats.isEmpty() ? View.VISIBLE : View.GONE);
        // The new adapter is kept in a static field, so later code reaches it without this
        // fragment instance.
        ChatsFragment.chatAdapter = new ChatListAdapter(ChatsFragment.chats, fragment.getActivity(), fragment.noNotificationLayout);
        ChatsFragment.recyclerView.setAdapter(ChatsFragment.chatAdapter);
    }
}
