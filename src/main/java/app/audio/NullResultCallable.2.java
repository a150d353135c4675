package app.audio;

import java.util.concurrent.Callable;

/**
 * Does nothing and returns null. It is used where a Callable<Void> is required.
 */
public final class NullResultCallable implements Callable<Void> {

    @Override
    public Void call() throws Exception {
        return null;
    }
}
