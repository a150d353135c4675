/*
 * Handles the No button of the delete confirmation. It cancels the dialog and, when an action mode
 * was given, finishes it, which also ends selection through the mode's destroy callback.
 */
package app.audio;

import android.content.DialogInterface;
import android.view.ActionMode;

public final class AudioDialogCancelListener implements DialogInterface.OnClickListener {
    public final ActionMode actionMode;

    public AudioDialogCancelListener(ActionMode actionMode) {
        this.actionMode = actionMode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        ActionMode actionMode = this.actionMode;
        if (actionMode != null) {
            actionMode.finish();
        }
    }
}
