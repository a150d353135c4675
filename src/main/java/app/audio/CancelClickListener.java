/*
 * Dialog button handler that cancels the dialog and then finishes the given action mode, if one
 * was passed.
 */
package app.audio;

import android.content.DialogInterface;
import android.view.ActionMode;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final ActionMode actionMode;

    public CancelClickListener(ActionMode actionMode) {
        this.actionMode = actionMode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        if (actionMode != null) {
            actionMode.finish();
        }
    }
}
