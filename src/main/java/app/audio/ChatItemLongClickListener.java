/*
 * Long-press handler for chat rows of ChatListAdapter that drives a contextual action mode over
 * the adapter's selection state: inSelectionMode, selectedChats, selectedPositions and the view
 * model's count. The first prepare marks the pressed row, and select-all fills the selection from
 * chats. Delete copies the selection to a worker thread, which calls the repository and posts list
 * updates back through the adapter's handler. Destroying the mode always resets that state.
 */
package app.audio;

import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import app.dispatch.MultiTaskRunnable;
import app.messages.Message;
import app.statussaver.ChatsFragment;

import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;

import java.util.ArrayList;

/**
 * Long-press on a chat: starts selection with that chat selected. The action mode shows the
 * count, selects all, and deletes the selected chats' lines after confirmation; MultiTaskRunnable 1
 * then finishes the mode on the main thread.
 */
public final class ChatItemLongClickListener implements View.OnLongClickListener {
    public final ChatListAdapter adapter;
    public final ChatListAdapter.ChatViewHolder holder;

    public ChatItemLongClickListener(ChatListAdapter adapter, ChatListAdapter.ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press during an existing selection is consumed and does nothing, so a second
        // action mode is not started.
        if (adapter.inSelectionMode) {
            return true;
        }
        ((AppCompatActivity) view.getContext()).startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.chat_select_menu, menu);
                // The mode is published in two static fields, where it outlives this listener.
                ChatsFragment.actionMode = mode;
                MainActivity.actionMode = mode;
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                adapter.selectMenuItem = menu.findItem(R.id.menu_select_all);
                adapter.deleteMenuItem = menu.findItem(R.id.menu_delete);
                // onPrepareActionMode can run again after the menu is invalidated; the flag limits
                // the observer registration and the first toggle to once per mode.
                if (!adapter.inSelectionMode) {
                    adapter.inSelectionMode = true;
                    if (adapter.viewModel != null) {
                        adapter.viewModel.selectionCount.observe((LifecycleOwner) ChatListAdapter.activity,
                                count -> mode.setTitle(String.format("%s Selected", count)));
                    }
                    // This selects the pressed chat, so the mode starts with one item selected.
                    adapter.toggleSelection(holder);
                }
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() == R.id.menu_select_all) {
                    // Select all rebuilds both selection structures from scratch, so earlier picks
                    // are not counted twice; e.g. 3 chats give position keys 0, 1 and 2.
                    adapter.selectedChats.clear();
                    adapter.selectedPositions.clear();
                    adapter.selectedChats.addAll(adapter.chats);
                    for (int i = 0; i < adapter.chats.size(); i++) {
                        adapter.selectedPositions.put(i, true);
                    }
                    if (adapter.viewModel != null) {
                        adapter.viewModel.updateCount(String.valueOf(adapter.selectedChats.size()));
                    }
                    adapter.notifyDataSetChanged();
                } else if (item.getItemId() == R.id.menu_delete) {
                    new AlertDialog.Builder(new ContextThemeWrapper(ChatListAdapter.activity, R.style.AlertDialog))
                            .setTitle("Delete Confirmation")
                            .setMessage("Are you sure you want to delete selected chat(s)?")
                            .setPositiveButton("Yes", (dialog, which) -> deleteSelected(mode))
                            .setNegativeButton("No", (dialog, which) -> dialog.cancel())
                            .show();
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Ending the mode by any path drops the whole selection and redraws every row.
                adapter.inSelectionMode = false;
                adapter.selectedChats.clear();
                adapter.selectedPositions.clear();
                adapter.notifyDataSetChanged();
            }
        });
        return true;
    }

    /** Deletes every line of the selected chats off the main thread, then updates the list. */
    public void deleteSelected(ActionMode mode) {
        // The worker iterates a copy, so clearing selectedChats on the main thread, e.g. when the
        // mode ends, cannot alter the loop.
        ArrayList<Message> selected = new ArrayList<>(adapter.selectedChats);
        new Thread(() -> {
            for (Message chat : selected) {
                // One repository call per chat, matched by both contact name and messenger type.
                adapter.chatRepository.deleteByContact(chat.chatName, chat.whatsappType);
            }
            // The list change and the end of the mode are posted to the handler, so the adapter's
            // list is changed only there.
            adapter.handler.post(() -> {
                adapter.chats.removeAll(selected);
                adapter.notifyDataSetChanged();
                new MultiTaskRunnable(1, adapter, mode).run();
            });
        }).start();
    }
}
