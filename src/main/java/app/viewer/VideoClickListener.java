/*
 * Shows a media controller for a moment when its video page is tapped.
 */
package app.viewer;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

public final class VideoClickListener implements View.OnClickListener {
    public final MediaController controller;
    public final FrameLayout layout;

    public VideoClickListener(MediaController mediaController, FrameLayout frameLayout) {
        this.controller = mediaController;
        this.layout = frameLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A controller that already has a parent is left alone, so taps within the one-second
        // window do nothing. Otherwise it is added to the wrapper, and a Handler on the current
        // thread's looper removes it 1000 ms later.
        if (this.controller.getParent() == null) {
            this.layout.addView(this.controller);
            Handler handler = new Handler();
            final MediaController mediaController = this.controller;
            final FrameLayout frameLayout = this.layout;
            handler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    frameLayout.removeView(mediaController);
                }
            }, 1000L);
        }
    }
}
