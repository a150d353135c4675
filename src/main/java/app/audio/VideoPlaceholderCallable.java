/*
 * Raw Callable whose call does nothing and returns null.
 */
package app.audio;

import java.util.concurrent.Callable;

public final class VideoPlaceholderCallable implements Callable {
    @Override
    public final Object call() throws Exception {
        return null;
    }
}
