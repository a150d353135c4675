/*
 * A long press on a status image opens the contextual action mode for the image list and selects
 * the pressed row. Select all, deselect all, delete and share then act on the StatusAdapter's
 * selectedItems and selectedPositions. If inActionMode is already set, the long press is only
 * consumed. The mode goes to static fields of four classes, the viewModel count drives the title
 * and the two select menu items, and destroying the mode resets all selection state. A confirmed
 * delete also advances the ad counter and may show an interstitial.
 */
package app.audio;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import app.messages.MediaFile;
import app.recover.media.ImageFragment;
import app.recovery.InterstitialAds;
import app.recovery.MediaSaver;
import app.statussaver.HomeFragment;
import app.statussaver.MediaFragment;
import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;

import java.util.ArrayList;

public final class ImageLongClickListener implements View.OnLongClickListener {
        public final StatusAdapter adapter;
        public final StatusViewHolder holder;

        public ImageLongClickListener(StatusAdapter adapter, StatusViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            if (!adapter.inActionMode) {
                // start the CAB with the ActionMode.Callback defined here
                ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

                    // Called when the action mode is created; startActionMode() was called
                    @Override
                    public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
                        // inflate a menu resource providing context menu items
                        MenuInflater inflater = mode.getMenuInflater();
                        inflater.inflate(R.menu.audio_menu, menu);
                        // MediaFragment, MainActivity, HomeFragment and ImageFragment each get
                        // this mode and keep it until a later action mode overwrites it.
                        MediaFragment.actionMode = mode;
                        MainActivity.actionMode = mode;
                        HomeFragment.actionMode = mode;
                        ImageFragment.actionMode = mode;
                        return true;
                    }

                    // Called when the action mode is about to be destroyed
                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // Reached through mode.finish from delete, cancel or share, or through the
                        // system close button. After the reset, another long press can start a new
                        // mode.
                        adapter.inActionMode = false;
                        adapter.selectedItems.clear();
                        adapter.notifyDataSetChanged();
                        adapter.selectedPositions.clear();
                    }

                    @Override
                    public final boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                        switch (item.getItemId()) {
                            // If every item is selected, this clears the selection. Otherwise it
                            // replaces the selection with all items, so 4 items with 1 selected
                            // end with 4 selected and positions 0 to 3 marked, and the menu
                            // switches to deselect all.
                            case R.id.menu_select_all:
                                // handle select all click
                                if (adapter.selectedItems.size() == adapter.items.size()) {
                                    adapter.selectedItems.clear();
                                    adapter.selectedPositions.clear();
                                } else {
                                    adapter.selectedItems.clear();
                                    adapter.selectedItems.addAll(adapter.items);
                                    for (int i = 0; i < adapter.items.size(); i++)
                                        adapter.selectedPositions.put(i, true);

                                    adapter.selectAllItem.setVisible(false);
                                    adapter.deselectAllItem.setVisible(true);
                                }
                                // The count update also triggers the observer registered in
                                // onPrepareActionMode, which sets the two menu items from the new
                                // size.
                                if (adapter.viewModel != null)
                                    adapter.viewModel.updateCount(String.valueOf(adapter.selectedItems.size()));

                                adapter.notifyDataSetChanged();
                                return true;

                            // Always switches back to select all before the same all-or-none
                            // comparison, so a partial selection is filled rather than emptied.
                            case R.id.menu_select_all_2:
                                // handle deselect all click
                                adapter.deselectAllItem.setVisible(false);
                                adapter.selectAllItem.setVisible(true);
                                if (adapter.selectedItems.size() == adapter.items.size()) {
                                    adapter.selectedItems.clear();
                                    adapter.selectedPositions.clear();
                                } else {
                                    adapter.selectedItems.clear();
                                    adapter.selectedItems.addAll(adapter.items);
                                    for (int i = 0; i < adapter.items.size(); i++)
                                        adapter.selectedPositions.put(i, true);
                                }
                                if (adapter.viewModel != null)
                                    adapter.viewModel.updateCount(String.valueOf(adapter.selectedItems.size()));

                                adapter.notifyDataSetChanged();
                                return true;

                            case R.id.menu_delete:
                                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(adapter.activity, R.style.AlertDialog));
                                builder.setTitle("Delete Confirmation");
                                builder.setMessage("Are you sure you want to delete selected item(s)?");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int id) {
                                        // Rows leave the list by equals whether or not File.delete
                                        // succeeds, and the list is notified after each removal.
                                        for (MediaFile file : (ArrayList<MediaFile>) adapter.selectedItems) {
                                            adapter.items.remove(file);
                                            file.file.delete();
                                            adapter.notifyDataSetChanged();
                                        }

                                        if (adapter.items.size() == 0) adapter.emptyView.setVisibility(View.VISIBLE);
                                        if (mode != null) mode.finish();

                                        // every lowAdWaitCount-th action shows an interstitial
                                        long count = InterstitialAds.incrementActionCount(adapter.activity);
                                        if (count % InterstitialAds.lowAdWaitCount == 0L) {
                                            MainActivity.hideAdLoader();
                                            // NullResultCallable is passed as the follow-up, where
                                            // the click listeners pass code that opens the item.
                                            InterstitialAds.showInterstitial(adapter.activity, true, "Img_Del",
                                                    new NullResultCallable());
                                        }
                                    }
                                });

                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // Answering No also ends the mode, so the selection does
                                        // not carry over.
                                        if (mode != null) mode.finish();
                                    }
                                });

                                builder.show();
                                return true;

                            // Images go in the first list argument with an empty second list, the
                            // reverse of the document listener.
                            case R.id.menu_share:
                                // handle share click

                                MediaSaver.shareFiles(adapter.activity, adapter.selectedItems, new ArrayList<>());
                                if (mode != null) mode.finish();
                                return true;

                            default:
                                return true;

                        }
                    }

                    @Override
                    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        // The framework calls this once the menu exists. The two items are stored
                        // on the adapter for the handlers and the observer.
                        adapter.selectAllItem = (MenuItem) menu.findItem(R.id.menu_select_all);
                        adapter.deselectAllItem = (MenuItem) menu.findItem(R.id.menu_select_all_2);

                        // Set before the toggle so that ImageClickListener routes later taps on
                        // rows to toggleSelection instead of opening them.
                        adapter.inActionMode = true;
                        StatusAdapter.toggleSelection(adapter, holder, mode);

                        if (adapter.viewModel != null) {
                            // The activity serves as the lifecycle owner here. A value of "3" with
                            // 3 of 10 items selected gives the title "3 Selected" and shows select
                            // all, while 10 of 10 shows deselect all.
                            adapter.viewModel.selectionCount.observe(adapter.activity, new Observer() {
                                @Override
                                public final void onChanged(Object o) {
                                    String string = (String) o;
                                    mode.setTitle(String.format("%s Selected", string));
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
                };

                ((AppCompatActivity) v.getContext()).startActionMode(actionModeCallback);
            }
            // Returning true consumes the long press, so ImageClickListener gets no click for it.
            return true;
        }
    }
