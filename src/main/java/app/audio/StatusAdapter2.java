/*
 * Binds a list of MediaFile items to thumbnail rows and holds the multi-selection state that
 * ItemLongClickListener's action mode and the row click listener edit. A row's selected state is
 * kept twice: the MediaFile goes in selectedItems and its adapter position goes in
 * selectedPositions. Binding reads the positions to show or hide each check icon, while the menu
 * actions act on selectedItems. The selection count is published through an activity-scoped
 * SelectionViewModel, which is fetched when view holders are created.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.messages.MediaFile;

import best.recover.deleted.messages.R;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public final class StatusAdapter2 extends RecyclerView.Adapter {
    public final List<MediaFile> items;
    public FragmentActivity activity;
    /**
     * selectedItems and selectedPositions are changed together; if one is cleared without the
     * other, the check icons no longer match the files an action will touch.
     */
    public ArrayList selectedItems;
    public SparseBooleanArray selectedPositions;
    public Boolean isWhatsapp;
    public MenuItem selectAllItem;
    public MenuItem deselectAllItem;
    /**
     * Holds the latest count string delivered by the observer in the save action; it starts empty.
     */
    public String countText;
    public Bundle extras;
    /**
     * True from onPrepareActionMode until onDestroyActionMode, and while set it stops long presses
     * from opening another mode.
     */
    public boolean inActionMode = false;
    public SelectionViewModel viewModel;
    public RelativeLayout emptyView;

    public StatusAdapter2(ArrayList images, FragmentActivity statusViewModel, Boolean isWhatsapp) {
        this.selectedItems = new ArrayList();
        this.selectedPositions = new SparseBooleanArray();
        this.countText = "";
        // The list is kept by reference, so deletions made through the adapter also change the
        // caller's list.
        this.items = images;
        this.activity = statusViewModel;
        this.isWhatsapp = isWhatsapp;
    }

    /**
     * The check icon's visibility acts as the selected flag: a hidden icon selects the row, a
     * shown one deselects it. Deselecting any row finishes the mode, which through
     * onDestroyActionMode clears the whole selection. Any exception is swallowed, such as a holder
     * with no position (-1) failing the list lookup, and the toggle is then skipped.
     */
    public static void toggleSelection(StatusAdapter2 statusAdapter2, ItemViewHolder holder, ActionMode actionMode) {
        try {
            MediaFile item = statusAdapter2.items.get(holder.getAdapterPosition());
            if (holder.checkIcon.getVisibility() == View.GONE) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                statusAdapter2.selectedItems.add(item);
                statusAdapter2.selectedPositions.put(holder.getAdapterPosition(), true);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                statusAdapter2.selectedItems.remove(item);
                statusAdapter2.selectedPositions.delete(holder.getAdapterPosition());
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
            SelectionViewModel selectionViewModel = statusAdapter2.viewModel;
            // The count is posted as a string, for example "2" after a second selection, and the
            // mode's observer turns it into the title.
            if (selectionViewModel != null) {
                selectionViewModel.updateCount(String.valueOf(statusAdapter2.selectedItems.size()));
            }
        } catch (Exception exception) {
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        MediaFile item = items.get(holder.getAdapterPosition());

        Context applicationContext = activity.getApplicationContext();
        if (applicationContext == null) {
            throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        }

        // The thumbnail is loaded from the media file through the application context, which the
        // check above requires to be non-null.
        Glide.with(applicationContext).load(item.file).into(holder.thumbnail);

        // Rows are recycled, so the icon is set both ways; positions missing from the map read as
        // false.
        if (this.selectedPositions.get(holder.getAdapterPosition(), false)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new AvailableStatusClickListener(this, holder, position, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.status_saver_item, viewGroup, false);

        try {
            // Scoped to the activity, so every adapter in that activity shares one
            // SelectionViewModel. If creation throws, viewModel keeps its previous value, possibly
            // null, and count updates are skipped.
            this.viewModel = new ViewModelProvider(this.activity).get(SelectionViewModel.class);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        // The long-click listener is attached once per holder here rather than on each bind.
        itemViewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, itemViewHolder));
        return itemViewHolder;
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView thumbnail;
        public ImageView checkIcon;

        public ItemViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.mainimage);
            this.checkIcon = view.findViewById(R.id.check_icon);
        }
    }
}
