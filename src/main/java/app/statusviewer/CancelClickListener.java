/*
 * Cancels the dialog it belongs to; the saved viewer's delete prompt uses it for "No".
 */
package app.statusviewer;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener
{
	@Override
	final public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
