/*
 * Cancels the dialog it belongs to; StatusFragment's delete prompt uses it for "No".
 */
package app.statusviewer;

import android.content.DialogInterface;

public final class StatusCancelClickListener implements DialogInterface.OnClickListener
{
	@Override
	final public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
