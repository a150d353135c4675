/*
 * A countdown base class that subclasses finish by supplying onTick and onFinish. The only state
 * it adds is the screen reference, fixed once at construction.
 */
package best.recover.deleted.messages.Activities;

import android.os.CountDownTimer;

/**
 * The splash countdown: ticks every 100 ms for the given time and keeps the splash screen that
 * started it, which the Continue click reads.
 */
public abstract class SplashScreenTimer extends CountDownTimer {
    public final SplashScreen screen;

    public SplashScreenTimer(SplashScreen screen, long totalMs) {
        // Only the duration varies; the interval is fixed. For example, totalMs 3000 gives up to
        // about thirty ticks before onFinish.
        super(totalMs, 100);
        this.screen = screen;
    }
}
