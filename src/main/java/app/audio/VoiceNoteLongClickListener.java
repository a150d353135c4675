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


import app.recover.media.ActionModeCache;
import app.recovery.InterstitialAds;
import app.recovery.MediaSaver;
import app.statussaver.HomeFragment;
import app.statussaver.MediaFragment;
import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;
import app.messages.MediaFile;

import java.util.ArrayList;

/**
 * Starts a contextual action mode for selecting voice notes on long press. Preparing the mode
 * stores the two menu items on the adapter, sets selectionMode, toggles the pressed row and
 * observes the shared selection count. That observer titles the mode and shows one of the two
 * select items. Menu actions select or clear all notes, share the selection, or delete it after a
 * confirmation dialog. Each path that finishes the mode ends in onDestroyActionMode, which resets
 * selection.
 */
public final class VoiceNoteLongClickListener implements View.OnLongClickListener {
    /**
     * Adapter holding the messages, both selection stores and the menu items all callbacks here
     * use.
     */
    public final VoiceMessageAdapter adapter;
    /**
     * Pressed row; preparing the mode toggles it, normally making it the first selected note.
     */
    public final VoiceMessageAdapter.VoiceViewHolder holder;

    public VoiceNoteLongClickListener(VoiceMessageAdapter voiceMessageAdapter, VoiceMessageAdapter.VoiceViewHolder voiceViewHolder) {
        this.adapter = voiceMessageAdapter;
        this.holder = voiceViewHolder;
    }

    /**
     * Always returns true, consuming the press even when selection is already active and the press
     * does nothing.
     */
    @Override
    public final boolean onLongClick(View view) {
        if (!this.adapter.selectionMode) {
            // Only created while selectionMode is false, so this listener opens no second mode
            // during selection.
            ActionMode.Callback callback = new ActionMode.Callback() {
                @Override
                public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                    // Every branch reaches the shared return true, ids matching no case included.
                    int itemId = menuItem.getItemId();
                    if (itemId != R.id.menu_delete) {
                        switch (itemId) {
                            // A count toggle. When the selection size equals the message count,
                            // both stores are cleared. Otherwise every message is selected and
                            // positions 0 to n-1 are set. For 6 messages with 1 selected, this
                            // gives 6 selected and positions 0 to 5. With no messages, 0 equals 0
                            // and the clearing branch runs.
                            case R.id.menu_select_all: {
                                // Compares sizes only, not which notes are held.
                                if (VoiceNoteLongClickListener.this.adapter.selectedItems.size() == VoiceNoteLongClickListener.this.adapter.messages.size()) {
                                    VoiceNoteLongClickListener.this.adapter.selectedItems.clear();
                                    VoiceNoteLongClickListener.this.adapter.selectedPositions.clear();
                                } else {
                                    // Cleared before addAll so notes already selected are not
                                    // listed twice.
                                    VoiceNoteLongClickListener.this.adapter.selectedItems.clear();
                                    VoiceNoteLongClickListener.this.adapter.selectedItems.addAll(VoiceNoteLongClickListener.this.adapter.messages);
                                    for (int i = 0; i < VoiceNoteLongClickListener.this.adapter.messages.size(); i++) {
                                        VoiceNoteLongClickListener.this.adapter.selectedPositions.put(i, true);
                                    }
                                    // After a full selection, actionMenuItem is hidden and
                                    // secondaryMenuItem shown, as the count observer also does for
                                    // a full selection.
                                    VoiceNoteLongClickListener.this.adapter.actionMenuItem.setVisible(false);
                                    VoiceNoteLongClickListener.this.adapter.secondaryMenuItem.setVisible(true);
                                }
                                // Without a view model, no count is published, so the title keeps
                                // its old value.
                                SelectionViewModel selectionViewModel = VoiceNoteLongClickListener.this.adapter.viewModel;
                                if (selectionViewModel != null) {
                                    selectionViewModel.updateCount(String.valueOf(VoiceNoteLongClickListener.this.adapter.selectedItems.size()));
                                }
                                VoiceNoteLongClickListener.this.adapter.notifyDataSetChanged();
                                break;
                            }
                            // Runs the same count toggle after showing actionMenuItem and hiding
                            // secondaryMenuItem. If updateCount changes selectionCount, the
                            // observer from onPrepareActionMode reapplies visibility from the new
                            // count.
                            case R.id.menu_select_all_2: {
                                VoiceNoteLongClickListener.this.adapter.secondaryMenuItem.setVisible(false);
                                VoiceNoteLongClickListener.this.adapter.actionMenuItem.setVisible(true);
                                if (VoiceNoteLongClickListener.this.adapter.selectedItems.size() == VoiceNoteLongClickListener.this.adapter.messages.size()) {
                                    VoiceNoteLongClickListener.this.adapter.selectedItems.clear();
                                    VoiceNoteLongClickListener.this.adapter.selectedPositions.clear();
                                } else {
                                    VoiceNoteLongClickListener.this.adapter.selectedItems.clear();
                                    VoiceNoteLongClickListener.this.adapter.selectedItems.addAll(VoiceNoteLongClickListener.this.adapter.messages);
                                    for (int i = 0; i < VoiceNoteLongClickListener.this.adapter.messages.size(); i++) {
                                        VoiceNoteLongClickListener.this.adapter.selectedPositions.put(i, true);
                                    }
                                }
                                SelectionViewModel selectionViewModel = VoiceNoteLongClickListener.this.adapter.viewModel;
                                if (selectionViewModel != null) {
                                    selectionViewModel.updateCount(String.valueOf(VoiceNoteLongClickListener.this.adapter.selectedItems.size()));
                                }
                                VoiceNoteLongClickListener.this.adapter.notifyDataSetChanged();
                                break;
                            }
                            // Sharing comes before finish because finishing runs
                            // onDestroyActionMode, which clears selectedItems.
                            case R.id.menu_share:
                                MediaSaver.shareFiles(VoiceNoteLongClickListener.this.adapter.activity, new ArrayList(), VoiceNoteLongClickListener.this.adapter.selectedItems);
                                if (actionMode != null) {
                                    actionMode.finish();
                                    break;
                                }
                                break;
                        }
                    } else {
                        // Deletion waits for the Yes button; the dialog is themed with
                        // R.style.AlertDialog via a ContextThemeWrapper.
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(VoiceNoteLongClickListener.this.adapter.activity, R.style.AlertDialog));
                        builder.setTitle("Delete Confirmation");
                        builder.setMessage("Are you sure you want to delete selected item(s)?");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i) {
                                // Each entry of the raw list must be a MediaFile or the cast
                                // throws ClassCastException. Removal happens on messages, a
                                // separate list, so the loop over selectedItems is unaffected.
                                for (MediaFile mediaFile : (ArrayList<MediaFile>) VoiceNoteLongClickListener.this.adapter.selectedItems) {
                                    VoiceNoteLongClickListener.this.adapter.messages.remove(mediaFile);
                                    // File.delete's result is not checked; the note leaves
                                    // messages whether or not the file was removed.
                                    mediaFile.file.delete();
                                    VoiceNoteLongClickListener.this.adapter.notifyDataSetChanged();
                                }
                                // When no messages remain, parentLayout is set to View.VISIBLE
                                // (0).
                                if (VoiceNoteLongClickListener.this.adapter.messages.size() == 0) {
                                    VoiceNoteLongClickListener.this.adapter.parentLayout.setVisibility(0);
                                }
                                // Finishing here triggers onDestroyActionMode, which ends
                                // selection and clears both stores.
                                ActionMode mode = actionMode;
                                if (mode != null) {
                                    mode.finish();
                                }
                                VoiceNoteLongClickListener voiceNoteLongClickListener = VoiceNoteLongClickListener.this;
                                // Show an interstitial after every lowAdWaitCount actions
                                if (InterstitialAds.incrementActionCount(voiceNoteLongClickListener.adapter.activity) % InterstitialAds.lowAdWaitCount == 0) {
                                    MainActivity.hideAdLoader();
                                    InterstitialAds.showInterstitial(voiceNoteLongClickListener.adapter.activity, true, "VN_Del", new NullResultCallable());
                                }
                            }
                        });
                        // Declining cancels the dialog and finishes the mode, ending selection as
                        // well.
                        builder.setNegativeButton("No", new VoiceNoteDialogCancelListener(actionMode));
                        builder.show();
                    }
                    return true;
                }

                // Inflates the audio menu and stores the mode in static actionMode fields of four
                // classes so each can reach the running mode.
                @Override
                public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                    actionMode.getMenuInflater().inflate(R.menu.audio_menu, menu);
                    MediaFragment.actionMode = actionMode;
                    MainActivity.actionMode = actionMode;
                    HomeFragment.actionMode = actionMode;
                    ActionModeCache.actionMode = actionMode;
                    return true;
                }

                // Called however the mode ends. It clears selectionMode and both selection stores
                // and asks for every row to be rebound.
                @Override
                public final void onDestroyActionMode(ActionMode actionMode) {
                    VoiceNoteLongClickListener.this.adapter.selectionMode = false;
                    VoiceNoteLongClickListener.this.adapter.selectedItems.clear();
                    VoiceNoteLongClickListener.this.adapter.notifyDataSetChanged();
                    VoiceNoteLongClickListener.this.adapter.selectedPositions.clear();
                }

                // Menu items are stored first because the toggle's count update, the observer and
                // the select cases all call setVisible on them.
                @Override
                public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                    VoiceMessageAdapter voiceMessageAdapter = VoiceNoteLongClickListener.this.adapter;
                    voiceMessageAdapter.actionMenuItem = menu.findItem(R.id.menu_select_all);
                    VoiceMessageAdapter voiceMessageAdapter2 = VoiceNoteLongClickListener.this.adapter;
                    voiceMessageAdapter2.secondaryMenuItem = menu.findItem(R.id.menu_select_all_2);
                    VoiceNoteLongClickListener voiceNoteLongClickListener = VoiceNoteLongClickListener.this;
                    VoiceMessageAdapter voiceMessageAdapter3 = voiceNoteLongClickListener.adapter;
                    // Set before toggling so row taps now toggle selection and long presses no
                    // longer open a mode.
                    voiceMessageAdapter3.selectionMode = true;
                    // Toggles the pressed row with the mode attached.
                    VoiceMessageAdapter.toggleSelection(voiceMessageAdapter3, voiceNoteLongClickListener.holder, actionMode);
                    VoiceMessageAdapter voiceMessageAdapter4 = VoiceNoteLongClickListener.this.adapter;
                    SelectionViewModel selectionViewModel = voiceMessageAdapter4.viewModel;
                    if (selectionViewModel != null) {
                        // Owned by the activity cast to LifecycleOwner. If selectionCount already
                        // has a value, LiveData passes it to this observer at once, so the title
                        // matches the count after the toggle above.
                        selectionViewModel.selectionCount.observe((LifecycleOwner) voiceMessageAdapter4.activity, new Observer() {
                            @Override
                            public final void onChanged(Object obj) {
                                String str = (String) obj;
                                // The count comes as text; "2" yields 2 Selected.
                                actionMode.setTitle(String.format("%s Selected", new Object[]{str}));
                                // One of the two items is visible at a time: actionMenuItem for an
                                // empty or partial selection, secondaryMenuItem when every message
                                // is selected. For 3 messages, 3 selected shows secondaryMenuItem
                                // and 1 selected shows actionMenuItem.
                                if (VoiceNoteLongClickListener.this.adapter.selectedItems.isEmpty()) {
                                    VoiceNoteLongClickListener.this.adapter.actionMenuItem.setVisible(true);
                                    VoiceNoteLongClickListener.this.adapter.secondaryMenuItem.setVisible(false);
                                } else if (VoiceNoteLongClickListener.this.adapter.selectedItems.size() == VoiceNoteLongClickListener.this.adapter.messages.size()) {
                                    VoiceNoteLongClickListener.this.adapter.secondaryMenuItem.setVisible(true);
                                    VoiceNoteLongClickListener.this.adapter.actionMenuItem.setVisible(false);
                                } else {
                                    VoiceNoteLongClickListener.this.adapter.actionMenuItem.setVisible(true);
                                    VoiceNoteLongClickListener.this.adapter.secondaryMenuItem.setVisible(false);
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
