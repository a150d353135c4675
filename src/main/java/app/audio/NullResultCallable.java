package app.audio;

import java.util.concurrent.Callable;

/**
 * No-op callback handed to showInterstitial after a delete. It always returns null.
 */
public final class NullResultCallable implements Callable {
    @Override
    public final Object call() {
        return null;
    }
}
