/*
 * Dialog click listener that cancels the dialog whichever button was pressed.
 */
package app.recovery;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
