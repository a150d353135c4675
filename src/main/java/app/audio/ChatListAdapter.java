/*
 * Shows chat Message summaries in a RecyclerView, each row with a name, the last message, a
 * profile image and a relative time label, and tracks a multi-selection alongside.
 * onCreateViewHolder builds rows, fetches the shared SelectionViewModel and wires
 * ChatItemClickListener and ChatItemLongClickListener; onBindViewHolder fills a row and restores
 * its selected look from selectedPositions. toggleSelection keeps selectedChats and
 * selectedPositions in step and pushes the new count to the view model. The static activity field,
 * set by the constructor, is shared by every instance, by the view holders and by the click
 * listener, and openAllMessages uses it to launch the full message screen.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import best.recover.deleted.messages.Activities.ShowAllMessagesActivity;
import best.recover.deleted.messages.R;

import com.google.android.ads.nativetemplates.TemplateView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.messages.ChatDao;
import app.messages.ChatDatabase;
import app.messages.Message;
import app.recovery.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class ChatListAdapter extends RecyclerView.Adapter { // chats list adapter

    /**
     * Static, so each new adapter replaces it for all existing ones; the view holder constructor
     * and openAllMessages depend on it being set first.
     */
    public static Activity activity;
    public final Handler handler = new Handler();
    /**
     * Null until onCreateViewHolder first obtains it, which is why toggleSelection checks it
     * before updating the count.
     */
    public SelectionViewModel viewModel;
    public MenuItem selectMenuItem, deleteMenuItem;
    /**
     * Read by ChatItemClickListener: while true, a tap toggles selection instead of opening the
     * chat.
     */
    public boolean inSelectionMode = false;
    /**
     * The selected Message objects; its size is the count sent to the view model.
     */
    public ArrayList selectedChats = new ArrayList<>();
   /**
    * Adapter positions currently selected, kept so recycled rows get the right check icon and
    * background on rebind.
    */
   public SparseBooleanArray selectedPositions=new SparseBooleanArray();
    public RelativeLayout parentLayout;
    public ChatDao chatRepository;
    public List<Message> chats;

    /**
     * Keeps the caller's list object itself, not a copy, and sets the shared static activity.
     */
    public ChatListAdapter(List chats, FragmentActivity fragmentActivity, RelativeLayout parentLayout) {
        this.chats = chats;
        activity = fragmentActivity;
        this.parentLayout = parentLayout;
        chatRepository = ChatDatabase.getInstance(fragmentActivity).dao;
    }

    public  static  void toggleSelection(ChatListAdapter adapter,ChatViewHolder holder)
    {
        adapter.toggleSelection(holder);
    }

    /**
     * The check icon's visibility is the selection state: GONE means unselected, so the tap
     * selects. Both collections are updated in the same branch to stay in step; any exception is
     * printed and swallowed.
     */
    public void toggleSelection(ChatViewHolder holder) {
        try {
            Message message = chats.get(holder.getAdapterPosition());
            if (holder.checkIcon.getVisibility() == View.GONE) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.recyclerview_item_click_bg));
                selectedChats.add(message);
                selectedPositions.put(holder.getAdapterPosition(),true);
            }

            else {

                holder.checkIcon.setVisibility(View.GONE);
                holder.itemView.setBackground(activity.getResources().getDrawable(R.drawable.borders));
                selectedChats.remove(message);
                selectedPositions.delete(holder.getAdapterPosition());
            }
            if (viewModel != null) {
                viewModel.updateCount(String.valueOf(selectedChats.size()));
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Static and driven by the shared activity, so it launches from whichever activity was passed
     * last; errors from starting the activity are printed, not thrown.
     */
    public static void openAllMessages() {
        try {
            Intent intent = new Intent(activity, ShowAllMessagesActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a label by calendar day in the device's time zone: the same YEAR and DAY_OF_YEAR as
     * now gives a clock time such as 2:05 PM, the day before gives the localized yesterday string,
     * anything else gives a day/month/year date.
     */
    public String formatTimestamp(Context context, long timestamp) {
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(timestamp);

        Calendar todayCalendar = Calendar.getInstance();
        Calendar yesterdayCalendar = Calendar.getInstance();
        // Moving DAY_OF_YEAR back one also rolls YEAR on the first day of a year, so the
        // comparison below still matches the last day of the previous year.
        yesterdayCalendar.add(Calendar.DAY_OF_YEAR, -1);
        if (todayCalendar.get(Calendar.YEAR) == timeCalendar.get(Calendar.YEAR)
                && todayCalendar.get(Calendar.DAY_OF_YEAR) == timeCalendar.get(Calendar.DAY_OF_YEAR)) {
            return DateFormat.format("h:mm aa", timeCalendar).toString();
        } else if (yesterdayCalendar.get(Calendar.YEAR) == timeCalendar.get(Calendar.YEAR)
                && yesterdayCalendar.get(Calendar.DAY_OF_YEAR) == timeCalendar.get(Calendar.DAY_OF_YEAR)) {
            return context.getString(R.string.yesterday);
        } else {
            return DateFormat.format("dd/MM/yyyy", timeCalendar).toString();
        }
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The row is read from holder.getAdapterPosition rather than the position argument; any
        // failure while binding is printed and can leave the row partly filled.
        ChatViewHolder item = (ChatViewHolder) holder;

        try {
            Message chatData = chats.get(holder.getAdapterPosition());
            ((ChatViewHolder) holder).titleText.setText(chatData.chatName);
            ((ChatViewHolder) holder).messageText.setText(chatData.message);
            ((ChatViewHolder) holder).timeText.setTextColor(activity.getResources().getColor(R.color.text_light));
            ((ChatViewHolder) holder).countLayout.setVisibility(View.GONE);

            // Profile image bytes are decoded as they are; null bytes or a decoding exception fall
            // back to the placeholder picture.
            byte[] imageBytes = chatData.image;
            if (imageBytes != null) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    ((ChatViewHolder) holder).profileImage.setImageBitmap(bitmap);
                } catch (Exception e) {
                    // Error decoding bitmap, fallback to default image
                    ((ChatViewHolder) holder).profileImage.setImageResource(R.drawable.ic_dummy_profile_picture);
                }
            } else {
                ((ChatViewHolder) holder).profileImage.setImageResource(R.drawable.ic_dummy_profile_picture);
            }


            String inputDateStr = chatData.time;

            Date inputDate = null;
            try {
                // The time string is parsed by DateUtils. On ParseException, timeText is cleared
                // for this row.
                inputDate = DateUtils.parseDate(inputDateStr);
                // The string round trip gives the same millisecond count as getTime.
                String epochTime = String.valueOf(inputDate.getTime());
                long timestamp = Long.parseLong(epochTime);
                item.timeText.setText(formatTimestamp(activity, timestamp));
            } catch (ParseException e) {
                item.timeText.setText("");
                e.printStackTrace();
            }

            // Restores the selected look from selectedPositions, since a recycled holder may still
            // show the previous row's state.
            if (selectedPositions.get(holder.getAdapterPosition(  ), false)) {
                item.checkIcon.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(activity.getResources().getColor(R.color.recyclerview_item_click_bg));
            } else {
                item.checkIcon.setVisibility(View.GONE);
                holder.itemView.setBackground(activity.getResources().getDrawable(R.drawable.borders));
            }

       ((ChatViewHolder) holder).adTemplateView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item, parent, false);
        try {
            // Runs for every new row and asks for the view model scoped to the activity; the cast
            // requires the shared activity to be a FragmentActivity, and a failure only prints.
            viewModel = ViewModelProviders.of((FragmentActivity) activity).get(SelectionViewModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChatViewHolder holder = new ChatViewHolder(view);
        // Each listener keeps this adapter and this holder, and reads the row position only when
        // it fires.
        holder.itemView.setOnLongClickListener(new ChatItemLongClickListener(this,holder));
        holder.itemView.setOnClickListener(new ChatItemClickListener(this,holder));
        return holder;
    }

   /**
    * Inner class so it can reach the adapter; it reads the static activity to load both fonts from
    * assets for every holder created.
    */
   public final class ChatViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText, timeText, messageText;
        public CircleImageView profileImage;
        public LinearLayout countLayout;
        public ImageView checkIcon;
        public TemplateView adTemplateView;

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            Typeface regularTf = Typeface.createFromAsset(activity.getAssets(), "Poppins-Regular.ttf");
            Typeface lightTf = Typeface.createFromAsset(activity.getAssets(), "Poppins-Light.ttf");
            titleText = itemView.findViewById(R.id.group_titile);
            titleText.setTypeface(regularTf);
            messageText = itemView.findViewById(R.id.messege);
            messageText.setTypeface(lightTf);
            timeText = itemView.findViewById(R.id.iteme);
            timeText.setTypeface(regularTf);
            profileImage = itemView.findViewById(R.id.profile_image);
            LinearLayout recyclerViewLayout = itemView.findViewById(R.id.Layoutmain);
            countLayout = itemView.findViewById(R.id.countLayout);
            checkIcon = itemView.findViewById(R.id.check_icon);
            adTemplateView = itemView.findViewById(R.id.nativeTemplateView);
            TextView countTexView = itemView.findViewById(R.id.unreadCountTextview);
            ImageView genIcon = itemView.findViewById(R.id.pluse_icon);
        }
    }
}
