/*
 * RecyclerView adapter that binds each Message of a list owned by the caller to one row, showing
 * its text, its time and a deleted marker. The list reference is stored as given, so changes to it
 * show only after the adapter is notified.
 */
package audio;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.messages.Message;

import best.recover.deleted.messages.R;

import java.util.List;

/**
 * The lines of one chat, oldest first, each with its time; a line the sender deleted carries the
 * deleted mark.
 */
public final class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    /**
     * Used only to get the layout inflater.
     */
    public final Activity activity;
    public final List<Message> messages;

    public MessageAdapter(Activity activity, List<Message> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new MessageViewHolder(LayoutInflater.from(activity).inflate(R.layout.messege_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        Message message = messages.get(position);
        holder.messageText.setText(message.message);
        holder.timeText.setText(message.time);
        // Boolean.TRUE.equals treats a null isDeleted as not deleted, so the mark shows only for
        // an explicit true.
        holder.deletedMark.setVisibility(Boolean.TRUE.equals(message.isDeleted) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static final class MessageViewHolder extends RecyclerView.ViewHolder {
        public final TextView messageText;
        public final TextView timeText;
        public final TextView deletedMark;

        public MessageViewHolder(@NonNull View itemView) {
            // Views are looked up once per holder and reused on every bind.
            super(itemView);
            messageText = itemView.findViewById(R.id.messege_text);
            timeText = itemView.findViewById(R.id.messege_time);
            deletedMark = itemView.findViewById(R.id.messege_deleted);
        }
    }
}
