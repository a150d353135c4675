package app.work;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link ThreadFactory} that names its threads with a "WM.task-" or "androidx.work-" prefix
 * followed by a running number.
 */
public final class WorkerThreadFactory implements ThreadFactory {

    public final boolean mUseTaskPrefix;
    public final AtomicInteger mThreadNumber;

    public WorkerThreadFactory(boolean useTaskPrefix) {
        mUseTaskPrefix = useTaskPrefix;
        mThreadNumber = new AtomicInteger(0);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        String prefix = mUseTaskPrefix ? "WM.task-" : "androidx.work-";
        // incrementAndGet is atomic, so concurrent calls get distinct numbers, and the first
        // thread is numbered 1.
        return new Thread(runnable, prefix + mThreadNumber.incrementAndGet());
    }
}
