/*
 * Starts a contextual action mode on a long press in the saved-status grid and runs
 * multi-selection through it. When the mode is created, it is stored in static fields of
 * StatusSaverFragment, MainActivity and SavedStatusFragment. When the mode is prepared, the
 * callback hands the menu items to the adapter, marks the adapter as in action mode and toggles
 * the pressed row. It also observes the selection count to retitle the bar and swap the select-all
 * and deselect-all items. Menu actions delete, select or clear all, or share the selection.
 * Destroying the mode clears both selection stores and redraws.
 */
package app.audio;

import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.messages.MediaFile;
import app.recovery.InterstitialAds;
import app.recovery.MediaSaver;
import app.statussaver.StatusSaverFragment;
import app.statussaver2.SavedStatusFragment;

import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;

import java.util.ArrayList;

/**
 * Holds the adapter and the pressed holder so the callback can reach the adapter's public
 * selection state and toggle that one row when the mode is prepared.
 */
public final class ActionModeLongClickListener implements View.OnLongClickListener {

    public final SavedStatusAdapter adapter;
    public final StatusViewHolder holder;

    public ActionModeLongClickListener(SavedStatusAdapter adapter, StatusViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press while a mode is already open does nothing, but the event is still consumed
        // because the method returns true either way.
        if (!this.adapter.inActionMode) {
            ActionMode.Callback callback = new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    mode.getMenuInflater().inflate(R.menu.audio_menu, menu);
                    new StatusSaverFragment();
                    StatusSaverFragment.actionMode = mode;
                    MainActivity.actionMode = mode;
                    SavedStatusFragment.actionMode = mode;
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // The menu item references are kept on the adapter because the count observer
                    // and both select-all cases change their visibility later.
                    adapter.selectAllItem = menu.findItem(R.id.menu_select_all);
                    adapter.deselectAllItem = menu.findItem(R.id.menu_select_all_2);
                    // The flag is set before the toggle so later long presses are ignored; the
                    // toggle adds the pressed row when its check icon is hidden and publishes the
                    // new count.
                    adapter.inActionMode = true;
                    SavedStatusAdapter.toggleSelection(adapter,holder,mode);
                    if (adapter.viewModel != null) {
                        // Observed with the activity as lifecycle owner, so the title follows
                        // every string passed to updateCount while the activity is started.
                        adapter.viewModel.selectionCount.observe(adapter.activity,new Observer<String>() {
                            @Override
                            public void onChanged(String count) {
                                mode.setTitle(String.format("%s Selected", count));
                                // Example with 5 items: 0 selected shows select-all, 5 selected
                                // shows deselect-all, and 3 selected shows select-all again.
                                if (adapter.selectedItems.isEmpty()) {
                                    adapter.selectAllItem.setVisible(true);
                                    adapter.deselectAllItem.setVisible(false);
                                } else if (adapter.selectedItems.size() == adapter.items.size()) {
                                    adapter.deselectAllItem.setVisible(true);
                                    adapter.selectAllItem.setVisible(false);
                                } else {
                                    adapter.selectAllItem.setVisible(true);
                                    adapter.deselectAllItem.setVisible(false);
                                }
                            }
                        });
                    }
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_delete:
                            // Deletion asks first; the No button cancels the dialog and finishes
                            // the mode through DialogCancelListener.
                            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(adapter.activity, R.style.AlertDialog));
                            builder.setTitle("Delete Confirmation");
                            builder.setMessage("Are you sure you want to delete selected item(s)?");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Each selected file is removed from the list by equality and
                                    // its file is deleted from storage.
                                    for (MediaFile mediaFile : adapter.selectedItems) {
                                        adapter.items.remove(mediaFile);
                                        mediaFile.file.delete();
                                        adapter.notifyDataSetChanged();
                                    }

                                    // Once the list is empty the placeholder is shown; nothing
                                    // here hides it again.
                                    if (adapter.items.size() == 0) {
                                        adapter.emptyView.setVisibility(View.VISIBLE);
                                    }

                                    // Finishing the mode runs onDestroyActionMode, which resets
                                    // the flag and clears both selection stores.
                                    if (mode!= null)
                                        mode.finish();

                                    // The value from incrementActionCount is taken modulo
                                    // lowAdWaitCount, and the ad path runs only on a zero
                                    // remainder. For example, with a divisor of 3 it runs on
                                    // counts 3, 6 and 9.
                                    if (InterstitialAds.incrementActionCount(adapter.activity) % InterstitialAds.lowAdWaitCount == 0L) {
                                        MainActivity.hideAdLoader();
                                        InterstitialAds.showInterstitial(adapter.activity, true, "Status_Del", new NullResultCallable());
                                    }
                                }
                            });
                            builder.setNegativeButton("No", new DialogCancelListener(mode));
                            builder.show();
                            break;
                        // menu_select_all_2 is the item held in deselectAllItem. It hides itself,
                        // shows select-all, and then either clears a full selection or selects
                        // every item.
                        case R.id.menu_select_all_2:
                            adapter.deselectAllItem.setVisible(false);
                            adapter.selectAllItem.setVisible(true);
                            if (adapter.selectedItems.size() == adapter.items.size()) {
                                adapter.selectedItems.clear();
                                adapter.selectedPositions.clear();
                            } else {
                                adapter.selectedItems.clear();
                                adapter.selectedItems.addAll(adapter.items);

                                // Positions 0 to size minus one are marked so that, after the
                                // redraw, onBindViewHolder shows the check icon on every row.
                                for (int i = 0; i < adapter.items.size(); i++) {
                                    adapter.selectedPositions.put(i, true);
                                }
                            }
                            if (adapter.viewModel != null)
                                adapter.viewModel.updateCount(String.valueOf(adapter.selectedItems.size()));
                            adapter.notifyDataSetChanged();
                            break;
                        // Select-all toggles the same way, but swaps the two menu items only when
                        // it selects everything; after a clear, the count observer sets their
                        // visibility.
                        case R.id.menu_select_all:
                            if (adapter.selectedItems.size() == adapter.items.size()) {
                                adapter.selectedItems.clear();
                                adapter.selectedPositions.clear();
                            } else {
                                adapter.selectedItems.clear();
                                adapter.selectedItems.addAll(adapter.items);
                                for (int i = 0; i < adapter.items.size(); i++) {
                                    adapter.selectedPositions.put(i, true);
                                }
                                adapter.selectAllItem.setVisible(false);
                                adapter.deselectAllItem.setVisible(true);
                            }
                            if (adapter.viewModel != null)
                                adapter.viewModel.updateCount(String.valueOf(adapter.selectedItems.size()));
                            adapter.notifyDataSetChanged();
                            break;
                        case R.id.menu_share:
                            // Shares the selected files and then finishes the mode, which clears
                            // the selection.
                            MediaSaver.shareFiles(adapter.activity, adapter.selectedItems, new ArrayList<>());
                            if (mode != null) {
                                mode.finish();
                            }
                    }

                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // Runs when the mode finishes or the bar is dismissed. Resetting the flag lets
                    // the next long press start a new mode, and the redraw hides every check icon.
                    adapter.inActionMode = false;
                    adapter.selectedItems.clear();
                    adapter.notifyDataSetChanged();
                    adapter.selectedPositions.clear();
                }
            };

            ((AppCompatActivity) view.getContext()).startActionMode(callback);
        }

        // Reporting the long press as handled keeps the view from also firing a click.
        return true;
    }
}
