package app.statusviewer;

import android.view.View;

/**
 * No-op listener. Setting one still makes the toolbar clickable.
 */
public final class EmptyClickListener implements View.OnClickListener
{
	@Override
	final public void onClick(View param)
	{
		// Toolbar clicks are consumed without any action
	}
}
