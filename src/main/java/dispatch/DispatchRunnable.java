/*
 * A UI-thread step that builds the chat screen's message adapter over the activity's chatList and
 * hides the spinner. It reads every field through the refresher's activity.
 */
package dispatch;

import android.view.View;

import app.core.MessageListRefresher;

import audio.MessageAdapter;

import best.recover.deleted.messages.Activities.ShowAllMessagesActivity;

/**
 * Posted once a chat's lines are read: they are shown in the messages list and the spinner goes.
 * kind is kept as given.
 */
public final class DispatchRunnable implements Runnable {
    public final MessageListRefresher refresher;
    public final int kind;

    public DispatchRunnable(MessageListRefresher refresher, int kind) {
        this.refresher = refresher;
        this.kind = kind;
    }

    @Override
    public void run() {
        ShowAllMessagesActivity activity = refresher.activity;
        // The adapter is replaced rather than notified, and it is built over chatList as it stands
        // when this runs. chatList therefore has to be filled before this is posted.
        activity.messageAdapter = new MessageAdapter(activity, activity.chatList);
        activity.messagesRecyclerView.setAdapter(activity.messageAdapter);
        // The spinner goes only after the adapter is attached, so it covers the whole time the
        // list is empty.
        activity.progressBar.setVisibility(View.GONE);
    }
}
