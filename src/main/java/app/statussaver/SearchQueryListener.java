/*
 * Filters the chat list as the search text changes, matching chat names case-insensitively against
 * the trimmed query, then puts the result into ChatsFragment's adapter and shows either the list
 * or the no-results panel. Filtering always starts from ChatsFragment.chats, which stays
 * unchanged, so deleting characters widens the results again.
 */
package app.statussaver;

import android.view.View;
import android.widget.SearchView;

import app.audio.ChatListAdapter;
import app.messages.Message;

import java.util.ArrayList;
import java.util.List;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
        public SearchQueryListener() {
        }

        @Override
        public final boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to SearchView's default handling; filtering already
            // happened on each change.
            return false;
        }

        @Override
        public final boolean onQueryTextChange(String newText) {
            try {
                List<Message> list = ChatsFragment.chats;
                // Nothing changes until chats are loaded, the list is non-empty and an adapter
                // exists.
                if (list != null && newText != null && list.size() > 0 && ChatsFragment.chatAdapter != null) {
                    ArrayList<Message> filteredList = new ArrayList<>();
                    String trim = newText.trim();
                    String searchQuery = trim.toLowerCase();

                    for (Message message : ChatsFragment.chats) {
                        // The query " Ann " becomes "ann" and matches "Joanna"; a blank query
                        // trims to empty and matches every name.
                        if (message.chatName.toLowerCase().contains(searchQuery)) {
                            filteredList.add(message);
                        }
                    }

                    // The empty result is still set on the adapter so old rows are cleared before
                    // the list is hidden.
                    if (filteredList.isEmpty()) {
                        ChatListAdapter chatListAdapter = ChatsFragment.chatAdapter;

                        try {
                            chatListAdapter.chats = filteredList;
                            chatListAdapter.notifyDataSetChanged();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        ChatsFragment.recyclerView.setVisibility(View.GONE);
                        ChatsFragment.emptySearchLayout.setVisibility(View.VISIBLE);
                    } else {
                        ChatListAdapter chatListAdapter = ChatsFragment.chatAdapter;

                        try {
                            chatListAdapter.chats = filteredList;
                            chatListAdapter.notifyDataSetChanged();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        ChatsFragment.recyclerView.setVisibility(View.VISIBLE);
                        ChatsFragment.emptySearchLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returning false lets SearchView apply its default action for text changes as well.
            return false;
        }
    }
