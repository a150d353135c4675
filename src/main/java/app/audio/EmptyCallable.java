package app.audio;

import java.util.concurrent.Callable;

/**
 * A no-op callback for the interstitial call; call always returns null. It is passed as the
 * interstitial callback when an item is opened, so nothing runs after the ad.
 */
public final class EmptyCallable implements Callable {
    @Override
    public final Object call() throws Exception {
        return null;
    }
}
