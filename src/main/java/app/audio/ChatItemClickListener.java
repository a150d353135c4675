/*
 * Handles a tap on a chat row: in selection mode it toggles the row's selection, otherwise it
 * hands the tapped Message to the messages screen through SharedPreferences and opens that screen,
 * sometimes behind an interstitial ad.
 */
package app.audio;

import com.google.gson.Gson;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;

import analytics.Analytics;
import app.messages.Message;
import app.recovery.InterstitialAds;

import java.util.concurrent.Callable;

public final class ChatItemClickListener implements View.OnClickListener {
    public final ChatListAdapter adapter;
    public final ChatListAdapter.ChatViewHolder holder;

    public ChatItemClickListener(ChatListAdapter adapter, ChatListAdapter.ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.inSelectionMode) {
            ChatListAdapter.toggleSelection(adapter, holder);
        } else {

            //analytics event
            Analytics.logEvent("OPEN_CHAT");

            // Resets the row to its unselected border background before leaving the list.
            holder.itemView.setBackground(ChatListAdapter.activity.getResources().getDrawable(R.drawable.borders));
            // ChatListAdapter.openAllMessages starts the screen with no Intent extras, so the
            // Message serialized here as JSON under chatDetails is the only way the chosen chat
            // reaches it; apply updates the in-memory preferences at once, before the write
            // reaches disk.
            SharedPreferences preferences = ChatListAdapter.activity.getSharedPreferences("ChatToOpen", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            Message message = adapter.chats.get(holder.getAdapterPosition());
            Gson jsonHelper = new Gson();
            String json = jsonHelper.toJson(message);
            editor.putString("chatDetails", json);
            editor.apply();
            long actionCount = InterstitialAds.incrementActionCount(ChatListAdapter.activity);
            // A count that is a multiple of lowAdWaitCount shows the ad and passes the opening
            // step as its callback; any other count opens the screen directly.
            if (actionCount % InterstitialAds.lowAdWaitCount == 0) {
                MainActivity.hideAdLoader();
                InterstitialAds.showInterstitial(ChatListAdapter.activity, true, "Open_Chat", new Callable() {
                    @Override
                    public Object call() throws Exception {
                        adapter.openAllMessages();
                        return null;
                    }
                });
            } else {
                adapter.openAllMessages();
            }

        }
    }

}
