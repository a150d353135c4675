/*
 * Long-pressing a status item while no selection mode is running starts a contextual action mode,
 * and its callback drives multi-selection over the StatusAdapter2 it was built with. The callback
 * reads and writes the adapter's shared selection state: selectedItems, selectedPositions, the two
 * select menu items and inActionMode. It pushes the selected count through the adapter's
 * SelectionViewModel, and an observer on that count retitles the mode and swaps the select menu
 * items. The menu actions delete, save, share or select the chosen files, and deleting or saving
 * can end in an interstitial ad. Destroying the mode clears all selection state, so the next long
 * press starts fresh.
 */
package app.audio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import analytics.Analytics;
import app.messages.MediaFile;
import app.recovery.InterstitialAds;
import app.recovery.MediaSaver;
import app.recovery.StoragePaths;
import app.statussaver.StatusSaverFragment;
import app.statussaver2.AvailableStatusFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;

import java.io.File;
import java.util.ArrayList;

/**
 * One listener is made per view holder in onCreateViewHolder, so holder is the row that becomes
 * the first selection when the mode is prepared.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final StatusAdapter2 adapter;
    public final StatusAdapter2.ItemViewHolder holder;

    public ItemLongClickListener(StatusAdapter2 adapter, StatusAdapter2.ItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // While a mode is already running, a long press is consumed without acting; item clicks
        // during the mode go through the click listener set in onBindViewHolder.
        if (!this.adapter.inActionMode) {
            ActionMode.Callback callback = new ActionMode.Callback() {
                @Override
                public final boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                    int itemId = item.getItemId();
                    // Every branch falls through to return true, so the click counts as handled
                    // whether or not it finished the mode.
                    switch (itemId) {
                        case R.id.menu_delete:
                            // Deletion waits for confirmation; "No" goes to StatusCancelListener,
                            // which dismisses the dialog and ends the mode.
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    new ContextThemeWrapper(adapter.activity, R.style.AlertDialog));
                            builder.setTitle("Delete Confirmation");
                            builder.setMessage("Are you sure you want to delete selected item(s)?");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Each selected file is removed from the adapter's list by
                                    // equality and then deleted from storage, with a list refresh
                                    // after each file.
                                    for (MediaFile next : (ArrayList<MediaFile>) adapter.selectedItems) {
                                        adapter.items.remove(next);
                                        next.file.delete();
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Showing the empty view needs emptyView to have been set on
                                    // the adapter before a delete empties the list.
                                    if (adapter.items.size() == 0) adapter.emptyView.setVisibility(View.VISIBLE);
                                    if (mode != null) {
                                        // Finishing the mode runs onDestroyActionMode, which
                                        // clears selectedItems and selectedPositions.
                                        mode.finish();
                                    }
                                    // incrementActionCount bumps a stored action counter and
                                    // returns it, and the ad shows only when that count is a
                                    // multiple of lowAdWaitCount. With a wait count of N, every
                                    // Nth counted delete or save shows one.
                                    if (InterstitialAds.incrementActionCount(adapter.activity) % InterstitialAds.lowAdWaitCount == 0) {
                                        MainActivity.hideAdLoader();
                                        InterstitialAds.showInterstitial(adapter.activity, true, "123", new NullResultCallable());
                                    }
                                }
                            });
                            builder.setNegativeButton("No", new StatusCancelListener(
                                    mode));
                            builder.show();

                            break;
                        case R.id.menu_download:
                            boolean downloaded = false;
                            // Items are saved one at a time, and only the last item's outcome is
                            // left in downloaded, which decides the ad check after the loop.
                            for (MediaFile selectedItem : (ArrayList<MediaFile>) adapter.selectedItems) {
                                StatusAdapter2 statusAdapter = adapter;
                                SelectionViewModel selectionViewModel = statusAdapter.viewModel;
                                // Each pass subscribes another observer that copies the count
                                // string into countText; the success toast prefixes whatever
                                // countText holds at that moment.
                                if (selectionViewModel != null) {
                                    selectionViewModel.selectionCount.observe(
                                            statusAdapter.activity, new Observer() {
                                                @Override
                                                public final void onChanged(Object obj) {
                                                    String str = (String) obj;
                                                    adapter.countText = str;
                                                }
                                            });
                                }
                                StatusAdapter2 statusAdapter2 = adapter;
                                final FragmentActivity activity = statusAdapter2.activity;
                                final File file = selectedItem.file;
                                // isWhatsapp is a Boolean unboxed here, so it must be non-null;
                                // true picks the WhatsApp statuses folder and false the business
                                // one.
                                final boolean whatsapp = statusAdapter2.isWhatsapp;
                                final String str = adapter.countText;
                                final String newPath = whatsapp ? StoragePaths.whatsStatusesFolder : StoragePaths.businessStatusesFolder;
                                // Duplicates are detected by file name inside the chosen folder,
                                // so any file with the same name already there counts as saved.
                                boolean containPath = MediaSaver.isAlreadySaved(activity, newPath, file.getName());
                                if (containPath) {
                                    Toast.makeText(activity, activity.getString(R.string.status_already_saved), Toast.LENGTH_SHORT).show();
                                    // an already saved status clears the flag set by earlier items
                                    downloaded = false;
                                } else {
                                    MediaSaver.saveStatus(activity, file, whatsapp);
                                    Toast.makeText(activity, str + " Status saved successfully",
                                            0).show();
                                    downloaded = true;
                                }
                            }
                            // The "StatusSaved" local broadcast goes out after the loop whatever
                            // happened, even when every item was already saved.
                            LocalBroadcastManager.getInstance(
                                    adapter.activity).sendBroadcast(new Intent("StatusSaved"));
                            if (mode != null) {
                                mode.finish();
                            }
                            if (downloaded == true) {
                                // When the analytics flag is true, the || short-circuits: the ad
                                // shows and the action counter is not incremented. With the flag
                                // false, which is its default, the same counter rule as for
                                // deletes applies.
                                if (Analytics.getBoolean("show_extra_inter_on_multi_status_save", Boolean.FALSE).booleanValue() || (InterstitialAds.incrementActionCount(adapter.activity) % InterstitialAds.lowAdWaitCount) == 0) {
                                    MainActivity.hideAdLoader();
                                    InterstitialAds.showInterstitial(adapter.activity, true, "Status_Save", new NullResultCallable());
                                }
                            }
                            break;
                        case R.id.menu_select_all:

                            // This item toggles. If every item is already selected, it clears the
                            // selection; otherwise it selects all. Example: 5 items with 2
                            // selected become 5 selected, positions 0 to 4 are marked true, and
                            // the count "5" is posted.
                            if (adapter.selectedItems.size() == adapter.items.size()) {
                                adapter.selectedItems.clear();
                                adapter.selectedPositions.clear();
                            } else {
                                adapter.selectedItems.clear();
                                adapter.selectedItems.addAll(adapter.items);
                                for (int position = 0; position < adapter.items.size(); position++) {
                                    adapter.selectedPositions.put(position, true);
                                }
                                // Only the select-all path flips the menu items here; after a
                                // clear, the count observer sets them from the new empty
                                // selection.
                                adapter.selectAllItem.setVisible(false);
                                adapter.deselectAllItem.setVisible(true);
                            }
                            SelectionViewModel selectionViewModel = adapter.viewModel;
                            if (selectionViewModel != null) {
                                // Posting the count retitles the mode through the observer
                                // registered in onPrepareActionMode, for example "0 Selected"
                                // after a clear.
                                selectionViewModel.updateCount(String.valueOf(
                                        adapter.selectedItems.size()));
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        // menu_select_all_2 is the entry shown once everything is selected. It
                        // swaps the two entries back and then runs the same toggle, which here
                        // clears the full selection.
                        case R.id.menu_select_all_2:
                            adapter.deselectAllItem.setVisible(false);
                            adapter.selectAllItem.setVisible(true);
                            if (adapter.selectedItems.size() == adapter.items.size()) {
                                adapter.selectedItems.clear();
                                adapter.selectedPositions.clear();
                            } else {
                                adapter.selectedItems.clear();
                                adapter.selectedItems.addAll(adapter.items);
                                for (int position2 = 0; position2 < adapter.items.size();
                                     position2++) {
                                    adapter.selectedPositions.put(position2, true);
                                }
                            }
                            SelectionViewModel selectionViewModel2 = adapter.viewModel;
                            if (selectionViewModel2 != null) {
                                selectionViewModel2.updateCount(String.valueOf(
                                        adapter.selectedItems.size()));
                            }
                            adapter.notifyDataSetChanged();

                            break;
                        case R.id.menu_share:
                            // Sharing leaves the selection itself untouched; finishing the mode
                            // afterwards is what clears it.
                            MediaSaver.shareFiles(
                                    adapter.activity, adapter.selectedItems, new ArrayList<>());
                            if (mode != null) {
                                mode.finish();
                            }
                            break;
                    }
                    return true;
                }

                @Override
                public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    MenuInflater menuInflater = mode.getMenuInflater();
                    int i;
                    // On API level 30 and above, the share item is hidden after inflation, leaving
                    // only the delete, save and select actions.
                    if (Build.VERSION.SDK_INT >= 30) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    menuInflater.inflate(R.menu.avalible_status_menu, menu);
                    if (i != 0) {
                        menu.findItem(R.id.menu_share).setVisible(false);
                    }
                    new StatusSaverFragment();
                    // The mode is published to static fields so other screens can finish it; each
                    // long press that starts a mode overwrites them.
                    StatusSaverFragment.actionMode = mode;
                    AvailableStatusFragment.actionMode = mode;
                    MainActivity.actionMode = mode;
                    return true;
                }

                @Override
                public final void onDestroyActionMode(ActionMode mode) {
                    // Resetting inActionMode lets the next long press open a new mode, and the
                    // refresh rebinds rows with their check icons hidden.
                    adapter.inActionMode = false;
                    adapter.selectedItems.clear();
                    adapter.notifyDataSetChanged();
                    adapter.selectedPositions.clear();
                }

                @Override
                public final boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
                    // The two select menu items are cached on the adapter so the menu handlers and
                    // the count observer can swap their visibility.
                    adapter.selectAllItem = menu.findItem(R.id.menu_select_all);
                    adapter.deselectAllItem = menu.findItem(R.id.menu_select_all_2);
                    adapter.inActionMode = true;
                    // The long-pressed row becomes the first selection, and toggleSelection also
                    // posts the count that sets the title.
                    StatusAdapter2.toggleSelection(adapter, holder, mode);
                    StatusAdapter2 statusAdapter = adapter;
                    SelectionViewModel selectionViewModel = statusAdapter.viewModel;
                    if (selectionViewModel != null) {
                        // The observer is tied to the activity's lifecycle. Example: a count of
                        // "3" out of 5 items gives the title "3 Selected" with select-all visible;
                        // "5" out of 5 shows the deselect entry instead.
                        selectionViewModel.selectionCount.observe(
                                statusAdapter.activity, new Observer() {
                                    @Override
                                    public final void onChanged(Object obj) {
                                        String valueOf =
                                                String.valueOf((String) obj);
                                        mode.setTitle(String.format("%s Selected", valueOf));
                                        if (adapter.selectedItems.isEmpty()) {
                                            adapter.selectAllItem.setVisible(true);
                                            adapter.deselectAllItem.setVisible(false);
                                            return;
                                        } else if (adapter.selectedItems.size() == adapter.items.size()) {
                                            adapter.deselectAllItem.setVisible(true);
                                            adapter.selectAllItem.setVisible(false);
                                            return;
                                        } else {
                                            adapter.selectAllItem.setVisible(true);
                                            adapter.deselectAllItem.setVisible(false);
                                            return;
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
