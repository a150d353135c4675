package app.audio;

import java.util.concurrent.Callable;

/**
 * A Callable that returns null. It is passed as the interstitial callback when an item is opened,
 * so nothing runs after the ad.
 */
public final class EmptyCallable implements Callable {
    @Override
    public final Object call() throws Exception {
        return null;
    }
}
