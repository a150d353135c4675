/*
 * Turns a long press on an audio row into a contextual action mode for multi-selection. The
 * prepare step stores two menu items on the adapter, enters selection and toggles the pressed row.
 * It also observes the shared selection count, which retitles the mode and picks which of the two
 * select items shows. Menu actions select or clear every row, share the selection, or delete it
 * after confirmation. Finishing the mode, from any of these or from the No button, runs the
 * destroy step, which leaves selection and empties both selection stores.
 */
package app.audio;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;
import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;


import app.recover.media.AudioFragment;
import app.recovery.InterstitialAds;
import app.recovery.MediaSaver;
import app.statussaver.HomeFragment;
import app.statussaver.MediaFragment;
import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;
import app.messages.MediaFile;

import java.util.ArrayList;

public final class AudioLongClickListener implements View.OnLongClickListener {
    /**
     * Adapter whose selection lists, item list and menu references every callback below reads and
     * writes.
     */
    public final AudioFileAdapter adapter;
    /**
     * Row that was long-pressed; the prepare step toggles it so it normally becomes the first
     * selected row.
     */
    public final AudioFileAdapter.AudioViewHolder holder;

    public AudioLongClickListener(AudioFileAdapter adapter, AudioFileAdapter.AudioViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Returns true in every case, so the long press is consumed even when selection is already on
     * and nothing else happens.
     */
    @Override
    public final boolean onLongClick(View view) {
        if (!this.adapter.selectionActive) {
            // A new callback is built only when selection is off; while selectionActive stays
            // true, this listener starts no second mode.
            ActionMode.Callback callback = new ActionMode.Callback() {
                @Override
                public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                    // Each branch ends at the shared return true, ids that match no case included,
                    // so every click is reported as handled.
                    int itemId = menuItem.getItemId();
                    if (itemId != R.id.menu_delete) {
                        switch (itemId) {
                            // Acts as a toggle on counts. If as many rows are selected as exist,
                            // everything is cleared. Otherwise selectedItems is replaced by the
                            // whole list and positions 0 to n-1 are marked. With 5 items and 2
                            // selected, this yields 5 selected and positions 0 to 4 set. An empty
                            // list compares 0 with 0 and takes the clearing branch.
                            case R.id.menu_select_all: {
                                // Only sizes are compared, not which items are held.
                                if (AudioLongClickListener.this.adapter.selectedItems.size() == AudioLongClickListener.this.adapter.items.size()) {
                                    AudioLongClickListener.this.adapter.selectedItems.clear();
                                    AudioLongClickListener.this.adapter.selectedPositions.clear();
                                } else {
                                    // Clearing first keeps rows that were already selected from
                                    // being added twice by addAll.
                                    AudioLongClickListener.this.adapter.selectedItems.clear();
                                    AudioLongClickListener.this.adapter.selectedItems.addAll(AudioLongClickListener.this.adapter.items);
                                    for (int i = 0; i < AudioLongClickListener.this.adapter.items.size(); i++) {
                                        AudioLongClickListener.this.adapter.selectedPositions.put(i, true);
                                    }
                                    // After selecting everything, the first item is hidden and the
                                    // second shown, the same choice the count observer makes for a
                                    // full selection.
                                    AudioLongClickListener.this.adapter.selectMenuItem.setVisible(false);
                                    AudioLongClickListener.this.adapter.deleteMenuItem.setVisible(true);
                                }
                                // With no view model, no count is published and the mode title is
                                // not refreshed.
                                SelectionViewModel selectionViewModel = AudioLongClickListener.this.adapter.viewModel;
                                if (selectionViewModel != null) {
                                    selectionViewModel.updateCount(String.valueOf(AudioLongClickListener.this.adapter.selectedItems.size()));
                                }
                                AudioLongClickListener.this.adapter.notifyDataSetChanged();
                                break;
                            }
                            // The same count toggle as menu_select_all, but it first shows the
                            // first item and hides the second. If updateCount changes
                            // selectionCount, the observer registered in onPrepareActionMode then
                            // sets visibility again from the new count.
                            case R.id.menu_select_all_2: {
                                AudioLongClickListener.this.adapter.deleteMenuItem.setVisible(false);
                                AudioLongClickListener.this.adapter.selectMenuItem.setVisible(true);
                                if (AudioLongClickListener.this.adapter.selectedItems.size() == AudioLongClickListener.this.adapter.items.size()) {
                                    AudioLongClickListener.this.adapter.selectedItems.clear();
                                    AudioLongClickListener.this.adapter.selectedPositions.clear();
                                } else {
                                    AudioLongClickListener.this.adapter.selectedItems.clear();
                                    AudioLongClickListener.this.adapter.selectedItems.addAll(AudioLongClickListener.this.adapter.items);
                                    for (int i = 0; i < AudioLongClickListener.this.adapter.items.size(); i++) {
                                        AudioLongClickListener.this.adapter.selectedPositions.put(i, true);
                                    }
                                }
                                SelectionViewModel selectionViewModel = AudioLongClickListener.this.adapter.viewModel;
                                if (selectionViewModel != null) {
                                    selectionViewModel.updateCount(String.valueOf(AudioLongClickListener.this.adapter.selectedItems.size()));
                                }
                                AudioLongClickListener.this.adapter.notifyDataSetChanged();
                                break;
                            }
                            // The selection is handed to shareFiles before the mode is finished,
                            // because finishing runs onDestroyActionMode, which clears
                            // selectedItems.
                            case R.id.menu_share:
                                MediaSaver.shareFiles(AudioLongClickListener.this.adapter.activity, new ArrayList(), AudioLongClickListener.this.adapter.selectedItems);
                                if (actionMode != null) {
                                    actionMode.finish();
                                    break;
                                }
                                break;
                        }
                    } else {
                        // Nothing is removed until the user confirms; the dialog gets its theme
                        // from R.style.AlertDialog through a ContextThemeWrapper.
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(AudioLongClickListener.this.adapter.activity, R.style.AlertDialog));
                        builder.setTitle("Delete Confirmation");
                        builder.setMessage("Are you sure you want to delete selected item(s)?");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i) {
                                // The raw list is cast, so every entry must be a MediaFile or the
                                // loop throws ClassCastException. Rows are removed from items, a
                                // separate list, so walking selectedItems is not disturbed.
                                for (MediaFile mediaFile : (ArrayList<MediaFile>) AudioLongClickListener.this.adapter.selectedItems) {
                                    AudioLongClickListener.this.adapter.items.remove(mediaFile);
                                    // The result of File.delete is not checked, so the row leaves
                                    // items whether or not the file was removed.
                                    mediaFile.file.delete();
                                    AudioLongClickListener.this.adapter.notifyDataSetChanged();
                                }
                                // 0 is View.VISIBLE: once the last row is deleted, the adapter's
                                // root layout is shown.
                                if (AudioLongClickListener.this.adapter.items.size() == 0) {
                                    AudioLongClickListener.this.adapter.rootLayout.setVisibility(0);
                                }
                                // Finishing the mode runs onDestroyActionMode, which turns
                                // selection off and clears both selection stores.
                                ActionMode mode = actionMode;
                                if (mode != null) {
                                    mode.finish();
                                }
                                // The counter is stepped on each confirmed delete, and
                                // lowAdWaitCount must be non-zero or the modulo throws. With a
                                // value of 3, returned counts of 3, 6 and 9 show the ad.
                                AudioFileAdapter audioFileAdapter = AudioLongClickListener.this.adapter;
                                // Show an interstitial after every lowAdWaitCount actions
                                if (InterstitialAds.incrementActionCount(audioFileAdapter.activity) % InterstitialAds.lowAdWaitCount == 0) {
                                    MainActivity.hideAdLoader();
                                    InterstitialAds.showInterstitial(audioFileAdapter.activity, true, "Audio_Del", new NullResultCallable());
                                }
                            }
                        });
                        // No cancels the dialog and finishes the mode, so declining also ends
                        // selection.
                        builder.setNegativeButton("No", new AudioDialogCancelListener(actionMode));
                        builder.show();
                    }
                    return true;
                }

                // Inflates the audio menu and stores the new mode in static actionMode fields of
                // four classes, giving each a reference to the running mode.
                @Override
                public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                    actionMode.getMenuInflater().inflate(R.menu.audio_menu, menu);
                    MainActivity.actionMode = actionMode;
                    MediaFragment.actionMode = actionMode;
                    HomeFragment.actionMode = actionMode;
                    AudioFragment.actionMode = actionMode;
                    return true;
                }

                // Runs however the mode ends. It turns selection off, empties both selection
                // stores and requests a rebind of all rows.
                @Override
                public final void onDestroyActionMode(ActionMode actionMode) {
                    AudioLongClickListener.this.adapter.selectionActive = false;
                    AudioLongClickListener.this.adapter.selectedItems.clear();
                    AudioLongClickListener.this.adapter.notifyDataSetChanged();
                    AudioLongClickListener.this.adapter.selectedPositions.clear();
                }

                // The menu items are captured before the first toggle and before the observer is
                // added, because both the observer and the select cases call setVisible on them.
                @Override
                public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                    AudioFileAdapter audioFileAdapter = AudioLongClickListener.this.adapter;
                    audioFileAdapter.selectMenuItem = menu.findItem(R.id.menu_select_all);
                    AudioFileAdapter audioFileAdapter2 = AudioLongClickListener.this.adapter;
                    audioFileAdapter2.deleteMenuItem = menu.findItem(R.id.menu_select_all_2);
                    AudioLongClickListener audioLongClickListener = AudioLongClickListener.this;
                    AudioFileAdapter audioFileAdapter3 = audioLongClickListener.adapter;
                    // Set before the toggle, so later short clicks on rows toggle selection and
                    // long presses start no new mode.
                    audioFileAdapter3.selectionActive = true;
                    AudioFileAdapter.toggleSelection(audioFileAdapter3, audioLongClickListener.holder, actionMode);
                    AudioFileAdapter audioFileAdapter4 = AudioLongClickListener.this.adapter;
                    SelectionViewModel selectionViewModel = audioFileAdapter4.viewModel;
                    if (selectionViewModel != null) {
                        // The activity, cast to LifecycleOwner, owns this observation. If
                        // selectionCount already holds a value, LiveData delivers it to the new
                        // observer at once, so the title shows the count left by the toggle above.
                        selectionViewModel.selectionCount.observe((LifecycleOwner) audioFileAdapter4.activity, new Observer() {
                            @Override
                            public final void onChanged(Object obj) {
                                String str = (String) obj;
                                // The count arrives as text; "3" gives the title 3 Selected.
                                actionMode.setTitle(String.format("%s Selected", new Object[]{str}));
                                // Exactly one of the two items shows: the first when nothing or
                                // only part of the list is selected, the second when selection
                                // size equals list size. With 4 rows, 4 selected shows the second,
                                // while 2 or 0 selected shows the first.
                                if (AudioLongClickListener.this.adapter.selectedItems.isEmpty()) {
                                    AudioLongClickListener.this.adapter.selectMenuItem.setVisible(true);
                                    AudioLongClickListener.this.adapter.deleteMenuItem.setVisible(false);
                                } else if (AudioLongClickListener.this.adapter.selectedItems.size() == AudioLongClickListener.this.adapter.items.size()) {
                                    AudioLongClickListener.this.adapter.deleteMenuItem.setVisible(true);
                                    AudioLongClickListener.this.adapter.selectMenuItem.setVisible(false);
                                } else {
                                    AudioLongClickListener.this.adapter.selectMenuItem.setVisible(true);
                                    AudioLongClickListener.this.adapter.deleteMenuItem.setVisible(false);
                                }
                            }
                        });
                    }
                    return true;
                }
            };
            ((AppCompatActivity) view.getContext()).startActionMode(callback);
        }
        return true;
    }
}
