/*
 * A VideoView used from layout XML whose start and pause go straight to the platform player;
 * marking them final keeps subclasses from changing playback.
 */
package best.recover.deleted.messages.OtherClassess;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView{
    public   interface PlayPauseListener {
        void onPlay();
        void onPause();
    }

    /**
     * Layout inflation calls this two-argument constructor.
     */
    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayPauseListener(PlayPauseListener playPauseListener) {
        // The listener is not stored or notified.
    }

    @Override
    public final void pause() {
        super.pause();
    }

    @Override
    public final void start() {
        super.start();
    }
}
