/*
 * Handles a delete dialog's "No" button by cancelling the dialog and ending the given action mode,
 * which clears the selection.
 */
package app.audio;

import android.content.DialogInterface;
import android.view.ActionMode;

public final class StatusCancelListener implements DialogInterface.OnClickListener {
    public final ActionMode actionMode;

    public StatusCancelListener(ActionMode mode) {
        this.actionMode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        ActionMode actionMode = this.actionMode;
        // A null mode only closes the dialog.
        if (actionMode != null) {
            actionMode.finish();
        }
    }
}
