package app.audio;

import java.util.concurrent.Callable;

// No-op callback handed to the interstitial helper
public final class NullCallable implements Callable {
    @Override
    public Object call() throws Exception {
        // Nothing runs after the ad, so this just returns null.
        return null;
    }
}
