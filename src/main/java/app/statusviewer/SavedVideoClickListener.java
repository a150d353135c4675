/*
 * Shows the MediaController by adding it to the wrapper when the video area is tapped, then
 * removes it one second later through a Handler.
 */
package app.statusviewer;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

public final class SavedVideoClickListener implements View.OnClickListener
{
	public final MediaController	controller;
	public final FrameLayout		wrapper;

	public SavedVideoClickListener(MediaController controller, FrameLayout wrapper)
	{
		this.controller = controller;
		this.wrapper = wrapper;
	}

	@Override
	public final void onClick(View view)
	{
		// A parent means an earlier tap is still showing the controller, so further taps in that
		// second are ignored rather than adding the same view twice.
		if (controller.getParent() != null) return;

		wrapper.addView(controller);

		// Hide the controller again after one second
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public final void run()
			{
				wrapper.removeView(controller);
			}
		}, 1000L);
	}
}
