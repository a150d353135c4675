/*
 * Does for VideoAdapter what ItemLongClickListener does for status items. A long press outside
 * selection mode starts an action mode whose callback keeps the adapter's selectedItems and
 * checkedStates in step. It publishes the count through the SelectionViewModel and swaps the
 * select-all and deleteItem menu entries. Its handlers cover delete, share and the two select
 * entries. Ending the mode resets selectionMode and clears both selection stores.
 */
package app.audio;

import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.messages.MediaFile;
import app.recover.media.VideoFragment;
import app.recovery.InterstitialAds;
import app.recovery.MediaSaver;
import app.statussaver.HomeFragment;
import app.statussaver.MediaFragment;

import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;

import java.util.ArrayList;

public final class VideoLongClickListener implements View.OnLongClickListener {
    public final VideoAdapter adapter;
    /**
     * The holder's row becomes the first selection when the mode is prepared.
     */
    public final StatusViewHolder holder;

    public VideoLongClickListener(VideoAdapter adapter, StatusViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // A long press during an active mode is consumed without acting.
        if (!this.adapter.selectionMode) {
            ActionMode.Callback callback = new ActionMode.Callback() {
                @Override
                public final boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                    int itemId = item.getItemId();
                    switch (itemId) {
                        case R.id.menu_delete:
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    new ContextThemeWrapper(adapter.activity, R.style.AlertDialog));
                            builder.setTitle("Delete Confirmation");
                            builder.setMessage("Are you sure you want to delete selected item(s)?");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Each selected file is removed from the list by equality and
                                    // deleted from storage, with a refresh after each file.
                                    for (MediaFile mediaFile : (ArrayList<MediaFile>) adapter.selectedItems) {
                                        adapter.items.remove(mediaFile);
                                        mediaFile.file.delete();
                                        adapter.notifyDataSetChanged();
                                    }
                                    // The empty view must have been set on the adapter before a
                                    // delete empties the list.
                                    if (adapter.items.size() == 0) {
                                        adapter.emptyView.setVisibility(View.VISIBLE);
                                    }
                                    if (mode != null) {
                                        mode.finish();
                                    }
                                    // This uses the same counter rule as the status deletes: an ad
                                    // shows when the incremented action count is a multiple of
                                    // lowAdWaitCount, here tagged "Video_Del".
                                    if (InterstitialAds.incrementActionCount(adapter.activity) % InterstitialAds.lowAdWaitCount == 0) {
                                        MainActivity.hideAdLoader();
                                        InterstitialAds.showInterstitial(adapter.activity, true, "Video_Del", new NullResultCallable());
                                    }
                                }
                            });
                            // "No" cancels the dialog and ends the mode, so the selection is
                            // dropped.
                            builder.setNegativeButton("No", new VideoCancelListener(
                                    mode));
                            builder.show();

                            break;
                        case R.id.menu_select_all:
                            // This toggles: with every item selected it clears both stores;
                            // otherwise it selects all. Example: 4 videos with 1 selected become 4
                            // selected, positions 0 to 3 marked true, and "4" posted.
                            if (adapter.selectedItems.size() == adapter.items.size()) {
                                adapter.selectedItems.clear();
                                adapter.checkedStates.clear();
                            } else {
                                adapter.selectedItems.clear();
                                adapter.selectedItems.addAll(adapter.items);
                                for (int position = 0; position < adapter.items.size(); position++) {
                                    adapter. checkedStates.put(position, true);
                                }
                                // deleteItem holds the menu_select_all_2 entry, which is shown
                                // once every item is selected.
                                adapter.selectAllItem.setVisible(false);
                                adapter.deleteItem.setVisible(true);
                            }
                            SelectionViewModel selectionViewModel = adapter.viewModel;
                            if (selectionViewModel != null) {
                                selectionViewModel.updateCount(String.valueOf(
                                        adapter.selectedItems.size()));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        case R.id.menu_select_all_2:
                            // This swaps the entries back, then runs the same toggle, which with
                            // everything selected clears the selection.
                            adapter.deleteItem.setVisible(false);
                            adapter.selectAllItem.setVisible(true);
                            if (adapter.selectedItems.size() == adapter.items.size()) {
                                adapter.selectedItems.clear();
                                adapter.checkedStates.clear();
                            } else {
                                adapter.selectedItems.clear();
                                adapter.selectedItems.addAll(adapter.items);
                                for (int position2 = 0; position2 < adapter.items.size();
                                     position2++) {
                                    adapter.checkedStates.put(position2, true);
                                }
                            }
                            SelectionViewModel unselectionViewModel = adapter.viewModel;
                            if (unselectionViewModel != null) {
                                unselectionViewModel.updateCount(String.valueOf(
                                        adapter.selectedItems.size()));
                            }
                            adapter.notifyDataSetChanged();
                            break;

                        case R.id.menu_share:
                            MediaSaver.shareFiles(
                                    adapter.activity, adapter.selectedItems, new ArrayList<>());
                            // The mode is finished only when it is non-null; either way the switch
                            // ends and true is returned.
                            if (mode != null) {
                                mode.finish();
                                break;
                            }
                    }
                    return true;
                }

                @Override
                public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    MenuInflater menuInflater = mode.getMenuInflater();
                    // No API-level check is made here, so the share item stays visible on every
                    // level.
                    menuInflater.inflate(R.menu.audio_menu, menu);
                    // Static fields let other screens finish this mode; each new mode overwrites
                    // them.
                    MediaFragment.actionMode = mode;
                    VideoFragment.actionMode = mode;
                    HomeFragment.actionMode = mode;
                    MainActivity.actionMode = mode;
                    return true;
                }

                @Override
                public final void onDestroyActionMode(ActionMode mode) {
                    // Resetting selectionMode lets the next long press open a mode, and the
                    // refresh hides every check icon.
                    adapter.selectionMode = false;
                    adapter.selectedItems.clear();
                    adapter.notifyDataSetChanged();
                    adapter.checkedStates.clear();
                }

                @Override
                public final boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {

                    // The menu entries are cached on the adapter for the handlers and the count
                    // observer.
                    adapter.selectAllItem = menu.findItem(R.id.menu_select_all);
                    adapter.deleteItem = menu.findItem(R.id.menu_select_all_2);
                    adapter.selectionMode = true;
                    // The long-pressed row becomes the first selection, and the count it posts
                    // sets the title.
                    VideoAdapter.toggleSelection(adapter, holder, mode);
                    VideoAdapter videoAdapter = adapter;
                    SelectionViewModel selectionViewModel = videoAdapter.viewModel;
                    if (selectionViewModel != null) {
                        // The observer sets the title, for example "2 Selected". It shows
                        // select-all when none or only some items are selected, and shows
                        // deleteItem when all are.
                        selectionViewModel.selectionCount.observe(
                                videoAdapter.activity, new Observer() {
                                    @Override
                                    public final void onChanged(Object obj) {
                                        String valueOf = String.valueOf((String) obj);
                                        mode.setTitle(String.format("%s Selected", valueOf));
                                        if (adapter.selectedItems.isEmpty()) {
                                            adapter.selectAllItem.setVisible(true);
                                            adapter.deleteItem.setVisible(false);
                                        } else if (adapter.selectedItems.size() == adapter.items.size()) {
                                            adapter.deleteItem.setVisible(true);
                                            adapter.selectAllItem.setVisible(false);
                                        } else {
                                            adapter.selectAllItem.setVisible(true);
                                            adapter.deleteItem.setVisible(false);
                                        }
                                    }
                                });
                    }
                    return true;
                }
            };

            // The item view's context must be an AppCompatActivity, or this cast throws.
            AppCompatActivity activity = (AppCompatActivity) view.getContext();
            activity.startActionMode(callback);
            return true;
        }
        return true;
    }
}
