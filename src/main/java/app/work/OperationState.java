package app.work;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

/**
 * An {@code interface} which holds the possible states of an operation.
 */
public interface OperationState {

    /**
     * An {@code abstract} class which represents the state of an operation.
     */
    public abstract class State {

        /**
         * {@link State.SUCCESS} indicates success.
         */
        public static final class SUCCESS extends State {
            /**
             * None of these states override equals. Separately created instances are not equal, so
             * compare against the shared constants or use instanceof.
             */
            @Override
            public @NonNull String toString() {
                return "SUCCESS";
            }
        }

        /**
         * {@link State.IN_PROGRESS} indicates that the work is still running.
         */
        public static final class IN_PROGRESS extends State {
            /**
             * The int argument is ignored, so every IN_PROGRESS instance is alike.
             */
            public IN_PROGRESS(int i) {
            }

            @Override
            public @NonNull String toString() {
                return "IN_PROGRESS";
            }
        }

        /**
         * {@link State.FAILURE} indicates that there was an error, carrying its {@link Throwable}.
         */
        public static final class FAILURE extends State {
            public final @NonNull Throwable mThrowable;

            public FAILURE(@NonNull Throwable throwable) {
                mThrowable = throwable;
            }

            @Override
            public @NonNull String toString() {
                // A throwable with no message prints as "FAILURE (null)".
                return "FAILURE (" + mThrowable.getMessage() + ")";
            }
        }
    }

    /**
     * The shared instance of {@link State.SUCCESS}.
     */
    @SuppressLint("SyntheticAccessor")
    State.SUCCESS SUCCESS = new State.SUCCESS();

    /**
     * The shared instance of {@link State.IN_PROGRESS}.
     */
    @SuppressLint("SyntheticAccessor")
    State.IN_PROGRESS IN_PROGRESS = new State.IN_PROGRESS(0);
}
