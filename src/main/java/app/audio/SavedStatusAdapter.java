/*
 * Shows saved status images in a RecyclerView and tracks which of them are selected. The files are
 * kept in selectedItems and their row indices in selectedPositions, and the two stores are meant
 * to agree. Both are public and are changed from outside by the action-mode callback. The
 * selection count travels as text through the activity-scoped SelectionViewModel.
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
 * Saved-status adapter with the same two-store selection as StatusAdapter. Long presses go to
 * ActionModeLongClickListener and taps to SavedStatusClickListener.
 */
public final class SavedStatusAdapter extends RecyclerView.Adapter<StatusViewHolder> {
    public MenuItem selectAllItem;
    public MenuItem deselectAllItem;
    /**
     * True while a contextual action mode is open; long presses are ignored then.
     */
    public boolean inActionMode;
    public ArrayList<MediaFile> selectedItems;
    public SelectionViewModel viewModel;
    public RelativeLayout emptyView;
    public FragmentActivity activity;
    /**
     * Keyed by adapter position; a position missing here binds with the check icon hidden.
     */
    public SparseBooleanArray selectedPositions;
    public final List<MediaFile> items;
    public Bundle arguments;

    public SavedStatusAdapter(ArrayList<MediaFile> lcFiles, RelativeLayout emptyView, FragmentActivity activity) {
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
                .inflate(R.layout.status_saver_item, parent, false);

        try {
            // The view model comes from the activity's store, so every adapter and fragment in
            // that activity shares one instance. If the lookup fails, viewModel stays null and
            // count updates are skipped.
            viewModel = new ViewModelProvider(activity).get(SelectionViewModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatusViewHolder mediaViewHolder =
                new StatusViewHolder(v);

        // The long-press listener is attached once per holder and reads the holder's position only
        // when it fires.
        mediaViewHolder.itemView.setOnLongClickListener(new ActionModeLongClickListener(this, mediaViewHolder));

        return mediaViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull StatusViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The item is read at the holder's current adapter position, not at the position argument.
        final MediaFile mediaFile = items.get(holder.getAdapterPosition());

        Context context = this.activity.getApplicationContext();
        // Glide is given the application context; a null context stops the bind with this
        // exception.
        if (context == null) {
            throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() "
                    + "returns null (which usually occurs when getActivity() is called before the Fragment "
                    + "is attached or after the Fragment is destroyed).");
        }

        Glide.with(context).load(mediaFile.file).into(holder.profileImage);
        // The check icon mirrors selectedPositions, so redraws after select-all or a clear show
        // the right state.
        if (selectedPositions.get(holder.getAdapterPosition(), false)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        // A new click listener is made on every bind, carrying the position argument.
        holder.itemView.setOnClickListener(new SavedStatusClickListener(this,holder,position));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Flips one row, using the check icon's visibility as its current state, and updates both
     * stores and the count. Unchecking finishes the passed mode, whose destroy callback clears the
     * whole selection. If the holder has no position, getAdapterPosition gives -1 and the lookup
     * throws; that exception and any other are logged and ignored.
     */
    public static void toggleSelection(SavedStatusAdapter adapter, StatusViewHolder holder, ActionMode actionMode) {
        try {
            final MediaFile mediaFile = adapter.items.get(holder.getAdapterPosition());

            if (holder.checkIcon.getVisibility() == View.GONE) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                adapter.selectedItems.add(mediaFile);
                adapter.selectedPositions.put(holder.getAdapterPosition(), true);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                // remove drops the first file that is equal to this one.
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

}
