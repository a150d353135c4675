/*
 * Backs the No button of the voice-note delete dialog: it cancels the dialog and finishes the
 * given action mode if not null, which ends selection too.
 */
package app.audio;

import android.content.DialogInterface;
import android.view.ActionMode;

public final class VoiceNoteDialogCancelListener implements DialogInterface.OnClickListener {
    public final ActionMode actionMode;

    public VoiceNoteDialogCancelListener(ActionMode actionMode) {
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
