/*
 * Binds status-video rows and tracks which are selected. Each bind loads the thumbnail with Glide,
 * sets the name, sets the check icon from checkedStates and attaches an open listener carrying the
 * bind position. Each created holder gets a long-click listener and fetches the activity's
 * SelectionViewModel. toggleSelection flips one row, using its check icon's visibility as the
 * current state, and publishes the new count.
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.messages.MediaFile;
import best.recover.deleted.messages.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for status videos. Selection is kept in two places: as MediaFile objects in
 * selectedItems and as positions in checkedStates.
 */
public final class VideoAdapter extends RecyclerView.Adapter {
    /**
     * Gives the Glide context, the owner for the view-model lookup and, through the open listener,
     * the fragment manager.
     */
    public FragmentActivity activity;
    /**
     * Replaced by VideoOpenClickListener on each open and passed to the dialog it shows.
     */
    public Bundle args;
    /**
     * Maps selected adapter positions to true; binding reads it by position, so it must follow
     * positions rather than items.
     */
    public SparseBooleanArray checkedStates;
    public MenuItem deleteItem;
    public final RelativeLayout emptyView;
    /**
     * The caller's list itself, not a copy.
     */
    public final List<MediaFile> items;
    public MenuItem selectAllItem;
    /**
     * Raw list of selected MediaFile objects, kept in step with checkedStates by toggleSelection.
     */
    public ArrayList selectedItems;
    public boolean selectionMode = false;
    /**
     * Null until onCreateViewHolder fetches it; publishing code checks for null first.
     */
    public SelectionViewModel viewModel;

    public VideoAdapter(ArrayList arrayList, RelativeLayout relativeLayout, FragmentActivity fragmentActivity) {
        this.selectedItems = new ArrayList();
        this.checkedStates = new SparseBooleanArray();
        this.items = arrayList;
        this.emptyView = relativeLayout;
        this.activity = fragmentActivity;
    }

    /**
     * The icon decides the state. View.GONE (8) means unselected, so the icon is shown, the item
     * added and the position recorded. Any other visibility counts as selected and reverses all
     * three, finishing the mode if one was passed. An exception, such as get(-1) for a holder with
     * no adapter position, is printed and skips the count update.
     */
    public static void toggleSelection(VideoAdapter videoAdapter, StatusViewHolder statusViewHolder, ActionMode actionMode) {
        try {
            MediaFile statusVideo = videoAdapter.items.get(statusViewHolder.getAdapterPosition());
            if (statusViewHolder.checkIcon.getVisibility() == 8) {
                statusViewHolder.checkIcon.setVisibility(0);
                videoAdapter.selectedItems.add(statusVideo);
                videoAdapter.checkedStates.put(statusViewHolder.getAdapterPosition(), true);
            } else {
                statusViewHolder.checkIcon.setVisibility(8);
                videoAdapter.selectedItems.remove(statusVideo);
                videoAdapter.checkedStates.delete(statusViewHolder.getAdapterPosition());
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
            SelectionViewModel selectionViewModel = videoAdapter.viewModel;
            if (selectionViewModel != null) {
                selectionViewModel.updateCount(String.valueOf(videoAdapter.selectedItems.size()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) int i) {
        StatusViewHolder statusViewHolder = (StatusViewHolder) viewHolder;
        MediaFile statusVideo = this.items.get(statusViewHolder.getAdapterPosition());
        Context applicationContext = this.activity.getApplicationContext();
        if (applicationContext == null) {
            throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        }
        // Load the thumbnail into the item's image view
        Glide.with(applicationContext).load(statusVideo.path).into(statusViewHolder.thumbnail);
        if (this.items.size() == 0) {
            this.emptyView.setVisibility(0);
            notifyDataSetChanged();
        } else {
            statusViewHolder.nameText.setText(statusVideo.name);
        }
        // Both branches set the icon because holders are recycled, and a reused row would
        // otherwise keep its old mark. Positions absent from checkedStates read as false.
        if (this.checkedStates.get(statusViewHolder.getAdapterPosition(), false)) {
            statusViewHolder.checkIcon.setVisibility(0);
        } else {
            statusViewHolder.checkIcon.setVisibility(8);
        }
        // A new listener is attached on every bind so it carries this bind's position.
        statusViewHolder.itemView.setOnClickListener(new VideoOpenClickListener(this, statusViewHolder, i));
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_status_video, viewGroup, false);
        try {
            // ViewModelProvider returns the same instance for the same activity; a failed lookup
            // is printed and leaves viewModel unchanged.
            this.viewModel = (SelectionViewModel) new ViewModelProvider(this.activity).get(SelectionViewModel.class);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        StatusViewHolder statusViewHolder = new StatusViewHolder(inflate);
        // Attached once per holder, since it needs only the holder, not a position.
        statusViewHolder.itemView.setOnLongClickListener(new VideoLongClickListener(this, statusViewHolder));
        return statusViewHolder;
    }
}
