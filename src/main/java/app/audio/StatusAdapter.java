/*
 * Shows status images with their names in grid cards and tracks a multi-selection. Files are kept
 * in selectedItems and row indices in selectedPositions, and binding reads the indices to show the
 * check icon. Long presses on a card go to ImageLongClickListener and taps to ImageClickListener;
 * both receive the adapter and holder and act on its public state. toggleSelection publishes the
 * count through the activity-scoped SelectionViewModel, and showOptionsDialog opens
 * MediaOptionsDialog with the arguments bundle.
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
import app.viewer.MediaOptionsDialog;

import best.recover.deleted.messages.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public final class StatusAdapter extends RecyclerView.Adapter<StatusViewHolder> {
    /**
     * showOptionsDialog passes whatever bundle is here at call time to MediaOptionsDialog.
     */
    public Bundle arguments;

    public MenuItem selectAllItem;
    public MenuItem deselectAllItem;
    public boolean inActionMode;
    public ArrayList<MediaFile> selectedItems;
    public SelectionViewModel viewModel;
    public RelativeLayout emptyView;
    public FragmentActivity activity;
    public SparseBooleanArray selectedPositions;
    /**
     * The constructor's list is stored directly, not copied, so the caller's changes show after a
     * notify.
     */
    public final List<MediaFile> items;

    public StatusAdapter(ArrayList<MediaFile> lcFiles, RelativeLayout emptyView, FragmentActivity activity) {
        inActionMode = false;
        selectedItems = new ArrayList<>();
        selectedPositions = new SparseBooleanArray();
        this.items = lcFiles;
        this.emptyView = emptyView;
        this.activity = activity;
    }

    @NonNull
    @Override
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_status, parent, false);

        try {
            // One SelectionViewModel is shared through the activity's store; if the lookup fails,
            // the field stays null and count updates are skipped.
            viewModel = new ViewModelProvider(activity).get(SelectionViewModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatusViewHolder mediaViewHolder = new StatusViewHolder(v);

        // Both listeners go on the card view, not on the whole row.
        mediaViewHolder.card.setOnLongClickListener(new ImageLongClickListener(this, mediaViewHolder));
        return mediaViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull StatusViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The item is read at the holder's current adapter position rather than at the position
        // argument.
        final MediaFile mediaFile = items.get(holder.getAdapterPosition());

        Context context = this.activity.getApplicationContext();
        if (context == null) {
            throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() "
                    + "returns null (which usually occurs when getActivity() is called before the Fragment "
                    + "is attached or after the Fragment is destroyed).");
        }

        Glide.with(context).load(mediaFile.file).into(holder.thumbnail);

        holder.nameText.setText(mediaFile.name);

        // The check icon is drawn from selectedPositions, so redraws after bulk changes stay
        // consistent.
        if (selectedPositions.get(holder.getAdapterPosition(), false)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        holder.card.setOnClickListener(new ImageClickListener(this,holder,position));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Same toggle as in SavedStatusAdapter. For example, a row at position 2 with a hidden icon is
     * added, key 2 is set to true, and the count goes from "0" to "1". Unchecking a row finishes
     * the passed mode, and errors are logged.
     */
    public static void toggleSelection(StatusAdapter adapter, StatusViewHolder holder, ActionMode actionMode) {
        try {
            final MediaFile mediaFile = adapter.items.get(holder.getAdapterPosition());

            if (holder.checkIcon.getVisibility() == View.GONE) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                adapter.selectedItems.add(mediaFile);
                adapter.selectedPositions.put(holder.getAdapterPosition(), true);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                adapter.selectedItems.remove(mediaFile);
                adapter.selectedPositions.delete(holder.getAdapterPosition());
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
            if (adapter.viewModel != null)
                adapter.viewModel.updateCount(String.valueOf(adapter.selectedItems.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new dialog on each call; getTag is null before the dialog is added, so it is shown
     * without a tag.
     */
    public static void showOptionsDialog(StatusAdapter adapter) {
        MediaOptionsDialog dialog = new MediaOptionsDialog();
        dialog.setArguments(adapter.arguments);
        dialog.show(adapter.activity.getSupportFragmentManager(), dialog.getTag());
    }
}
