package app.audio;

import java.util.concurrent.Callable;

/**
 * Does nothing and returns null. It is used where a Callable<Void> is required, such as the
 * no-op callback handed to showInterstitial after a delete.
 */
public final class NullResultCallable implements Callable<Void> {

    @Override
    public Void call() throws Exception {
        return null;
    }
}
