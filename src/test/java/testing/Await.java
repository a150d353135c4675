/*
 * Polls a condition on the test thread between real sleeps and steps of fake main-looper time,
 * failing after ten real seconds.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for work the app does on its own threads, running the main looper meanwhile. */
public final class Await {
    public static void until(BooleanSupplier condition) {
        // A wall-clock deadline, because background threads run in real time and not on the
        // looper's fake clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // Each round moves fake time on by 50 ms, running due timers and posts, then sleeps 20
            // ms of real time so that other threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever was posted to the main looper while the last check was made, so the caller
        // sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets threads that should do nothing finish, then runs what they posted. */
    public static void settle() {
        until(new BooleanSupplier() {
            // The deadline is fixed when this object is built, so settle lasts at least 300 ms of
            // real time and keeps running the looper meanwhile.
            final long end = System.currentTimeMillis() + 300;

            @Override
            public boolean getAsBoolean() {
                return System.currentTimeMillis() > end;
            }
        });
    }
}
