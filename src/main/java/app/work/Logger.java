package app.work;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * Logging abstraction with a logcat based implementation.
 */
public abstract class Logger {

    public static final Object LOCK = new Object();
    /**
     * volatile makes a write from one thread visible to reads on other threads.
     */
    public static volatile Logger instance;

    /**
     * Returns the shared {@link Logger}, creating a debug level logcat logger on first use.
     *
     * @return The {@link Logger} currently in use
     */
    public static @NonNull Logger get() {
        // Every call takes the lock, even after creation, so get creates at most one LogcatLogger.
        synchronized (LOCK) {
            if (instance == null) {
                // At the DEBUG level, debug, info, warning and error all print.
                instance = new LogcatLogger(Log.DEBUG);
            }
            return instance;
        }
    }

    /**
     * Creates a log tag with the "WM-" prefix, keeping at most 20 characters of the original tag
     * so that the result stays within 23 characters.
     *
     * @param tag Original large tag.
     * @return Corrected tag, truncated to a proper limit with proper prefix.
     */
    public static @NonNull String createTag(@NonNull String tag) {
        final int maxLengthTag = 23;
        final int prefixLength = "WM-".length();
        // The suffix limit is 23 - 3 = 20. A 25-character tag keeps its first 20 characters,
        // giving 23 in total. A tag of exactly 20 takes this branch, but substring returns it
        // whole.
        String tagSuffix = tag.length() >= (maxLengthTag - prefixLength)
                ? tag.substring(0, maxLengthTag - prefixLength) : tag;
        return "WM-" + tagSuffix;
    }

    /**
     * Logs a message at the debug level.
     *
     * @param tag The tag
     * @param message The message
     */
    public abstract void debug(@NonNull String tag, @NonNull String message);

    /**
     * Logs a message at the info level.
     *
     * @param tag The tag
     * @param message The message
     */
    public abstract void info(@NonNull String tag, @NonNull String message);

    /**
     * Logs a message at the warning level.
     *
     * @param tag The tag
     * @param message The message
     */
    public abstract void warning(@NonNull String tag, @NonNull String message);

    /**
     * Logs a message at the error level.
     *
     * @param tag The tag
     * @param message The message
     */
    public abstract void error(@NonNull String tag, @NonNull String message);

    /**
     * Logs a message and {@link Throwable} at the error level.
     *
     * @param tag The tag
     * @param message The message
     * @param throwable The {@link Throwable} associated with the error
     */
    public abstract void error(@NonNull String tag, @NonNull String message,
            @NonNull Throwable throwable);

    /**
     * An implementation of {@link Logger} that logs to logcat at or above a minimum level.
     */
    public static final class LogcatLogger extends Logger {

        public final int mLoggingLevel;

        /**
         * loggingLevel uses android.util.Log constants. Example: Log.WARN (5) drops debug (3) and
         * info (4) but prints warning and error.
         */
        public LogcatLogger(int loggingLevel) {
            mLoggingLevel = loggingLevel;
        }

        @Override
        public void debug(@NonNull String tag, @NonNull String message) {
            // The check is <=, so messages at the minimum level itself still print.
            if (mLoggingLevel <= Log.DEBUG) {
                Log.d(tag, message);
            }
        }

        @Override
        public void info(@NonNull String tag, @NonNull String message) {
            if (mLoggingLevel <= Log.INFO) {
                Log.i(tag, message);
            }
        }

        @Override
        public void warning(@NonNull String tag, @NonNull String message) {
            if (mLoggingLevel <= Log.WARN) {
                Log.w(tag, message);
            }
        }

        @Override
        public void error(@NonNull String tag, @NonNull String message) {
            if (mLoggingLevel <= Log.ERROR) {
                Log.e(tag, message);
            }
        }

        @Override
        public void error(@NonNull String tag, @NonNull String message,
                @NonNull Throwable throwable) {
            if (mLoggingLevel <= Log.ERROR) {
                Log.e(tag, message, throwable);
            }
        }
    }
}
