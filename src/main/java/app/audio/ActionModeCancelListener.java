/*
 * Dialog button handler that cancels the dialog and then, when an ActionMode was supplied,
 * finishes it so the contextual action bar closes too.
 */
package app.audio;

import android.content.DialogInterface;
import android.view.ActionMode;

public final class ActionModeCancelListener implements DialogInterface.OnClickListener {
    public final ActionMode mode;

    public ActionModeCancelListener(ActionMode mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (mode != null) {
            mode.finish();
        }
    }
}
