/*
 * Opens the contextual action mode for the document list on a long press, selects the pressed row,
 * and wires select all, deselect all, delete and share to the adapter's selection. A long press
 * while selectionMode is already on does nothing except consume the event. The callback passes the
 * mode to static fields of four classes. It also observes the SelectionViewModel count to keep the
 * title and the two select menu items current, and clears all selection state when the mode is
 * destroyed. Delete and share both finish the mode, which leads back to onDestroyActionMode.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import app.messages.MediaFile;
import app.recover.media.DocumentFragment;
import app.recovery.MediaSaver;
import app.statussaver.HomeFragment;
import app.statussaver.MediaFragment;
import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;

import java.util.ArrayList;

public final class DocumentLongClickListener implements View.OnLongClickListener {
        public final DocumentAdapter adapter;
        public final DocumentAdapter.DocumentViewHolder holder;

        public DocumentLongClickListener(DocumentAdapter adapter, DocumentAdapter.DocumentViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public final boolean onLongClick(View v) {
            if (!adapter.selectionMode) {
                // start the CAB with the ActionMode.Callback defined here
                ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
                        // inflate a menu resource providing context menu items
                        MenuInflater inflater = mode.getMenuInflater();
                        inflater.inflate(R.menu.audio_menu, menu);
                        // All four static fields get the same mode object and keep it until
                        // another action mode overwrites them.
                        MainActivity.actionMode = mode;
                        MediaFragment.actionMode = mode;
                        HomeFragment.actionMode = mode;
                        DocumentFragment.actionMode = mode;
                        return true;
                    }

                    // Called when the action mode is about to be destroyed
                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // Runs however the mode ends: through mode.finish from delete, cancel,
                        // share or toggleSelection, or through the system close button. Clearing
                        // both selection stores and rebinding hides every check mark, and
                        // resetting selectionMode lets the next long press start a new mode.
                        adapter.selectionMode = false;
                        adapter.selectedItems.clear();
                        adapter.notifyDataSetChanged();
                        adapter.selectedPositions.clear();
                    }

                    @Override
                    public final boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                        switch (item.getItemId()) {
                            // This is a toggle. If every row is selected it clears everything;
                            // otherwise it selects all rows, so 5 items with 2 selected become 5
                            // selected with positions 0 to 4 set. When the view model exists, the
                            // count observer then sets both menu items from the new size.
                            case R.id.menu_select_all:
                                // handle select all click
                                if (adapter.selectedItems.size() == adapter.items.size()) {
                                    adapter.selectedItems.clear();
                                    adapter.selectedPositions.clear();
                                } else {
                                    adapter.selectedItems.clear();
                                    adapter.selectedItems.addAll(adapter.items);
                                    for (int i = 0; i < adapter.items.size (); i++)
                                        adapter.selectedPositions.put(i, true);

                                    adapter.selectAllItem.setVisible(false);
                                    adapter.deselectAllItem.setVisible(true);
                                }
                                if (adapter.selectionViewModel != null)
                                    adapter.selectionViewModel.updateCount(String.valueOf(adapter.selectedItems.size()));

                                adapter.notifyDataSetChanged();
                                return true;

                            // Select all is shown before the same all-or-none comparison runs, so
                            // if only some rows are selected this case fills the selection instead
                            // of emptying it.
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
                                    for (int i = 0; i < adapter.items.size (); i++)
                                        adapter.selectedPositions.put(i, true);
                                }
                                if (adapter.selectionViewModel != null)
                                    adapter.selectionViewModel.updateCount(String.valueOf(adapter.selectedItems.size()));

                                adapter.notifyDataSetChanged();
                                return true;

                            case R.id.menu_delete:
                                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(adapter.activity, R.style.AlertDialog));
                                builder.setTitle("Delete Confirmation");
                                builder.setMessage("Are you sure you want to delete selected item(s)?");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int id) {
                                        // Each selected MediaFile is removed from the list by
                                        // equals and its file deleted from storage. The row leaves
                                        // the list whether or not File.delete succeeds, and the
                                        // list is notified after each removal.
                                        for (MediaFile file : (ArrayList<MediaFile>) adapter.selectedItems) {
                                            adapter.items.remove(file);
                                            file.file.delete();
                                            adapter.notifyDataSetChanged();
                                        }

                                        // Finishing the mode afterwards clears the now stale
                                        // selection through onDestroyActionMode.
                                        if (adapter.items.size() == 0) adapter.emptyView.setVisibility(View.VISIBLE);
                                        if (mode != null) mode.finish();
                                    }
                                });

                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int id) {
                                        // Answering No also ends the mode, so the selection is
                                        // dropped rather than kept for another action.
                                        dialog.cancel();
                                        if (mode != null) mode.finish();
                                    }
                                });

                                builder.show();
                                return true;

                            // Documents go in the second list argument with an empty first list,
                            // the reverse of the image listener. The mode finishes right after the
                            // call.
                            case R.id.menu_share:
                                // handle share click

                                MediaSaver.shareFiles(adapter.activity, new ArrayList<>(), adapter.selectedItems);
                                if (mode != null) mode.finish();
                                return true;

                            default:
                                return true;

                        }
                    }

                    @Override
                    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        // The framework calls this after onCreateActionMode. The menu items are
                        // stored on the adapter so the action handlers and the observer can change
                        // their visibility.
                        adapter.selectAllItem = (MenuItem) menu.findItem(R.id.menu_select_all);
                        adapter.deselectAllItem = (MenuItem) menu.findItem(R.id.menu_select_all_2);

                        adapter.selectionMode = true;

                        // selectionMode is set first so the taps that follow only toggle rows.
                        // Because onDestroyActionMode cleared selectedPositions and bind then hid
                        // every check, the pressed row is unselected here, and the toggle adds it
                        // for a count of "1".
                        DocumentAdapter.toggleSelection(adapter, holder, mode);

                        if (adapter.selectionViewModel != null) {
                            // A value of "2" with 5 items gives the title "2 Selected" and shows
                            // select all. 5 of 5 shows deselect all instead, and 0 shows select
                            // all.
                            adapter.selectionViewModel.selectionCount.observe((LifecycleOwner) adapter.activity, new Observer() {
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
            // Returning true consumes the long press, so the row gets no click for it.
            return true;
        }
    }
