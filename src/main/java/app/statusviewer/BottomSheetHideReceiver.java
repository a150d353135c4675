/*
 * Hides the status bottom sheet, using state 5 (hidden), through the static behavior that
 * StatusFragment sets whenever a broadcast arrives.
 */
package app.statusviewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BottomSheetHideReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context paramContext, Intent paramIntent)
	{
		StatusFragment.behavior.setState(5);
	}
}
