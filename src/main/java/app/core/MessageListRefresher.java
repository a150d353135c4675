/*
 * Reloads the messages for the activity's current chat and stores them on the activity. When at
 * least one message comes back, it marks that chat as read; a null or empty result leaves the read
 * state unchanged. It then posts a DispatchRunnable with code 1 to the activity's handler.
 */
package app.core;

import best.recover.deleted.messages.Activities.ShowAllMessagesActivity;

import dispatch.DispatchRunnable;

public final class MessageListRefresher implements Runnable {
    public final ShowAllMessagesActivity activity;

    public MessageListRefresher(ShowAllMessagesActivity showAllMessagesActivity) {
        this.activity = showAllMessagesActivity;
    }

    @Override
    public final void run() {
        this.activity.chatList = this.activity.chatRepository.getMessages(this.activity.chatItem.chatName, this.activity.chatItem.whatsappType);
        if (this.activity.chatList != null && this.activity.chatList.size() > 0) {
            this.activity.chatRepository.markReadByContact(this.activity.chatItem.chatName, this.activity.chatItem.whatsappType);
        }
        this.activity.handler.post(new DispatchRunnable(this, 1));
    }
}
