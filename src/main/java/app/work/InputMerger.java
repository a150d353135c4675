package app.work;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * An {@code abstract} class which merges a list of inputs into one.
 */
public abstract class InputMerger {

    /**
     * "InputMerger" is 11 characters, under the 20-character suffix limit, so the tag is
     * "WM-InputMerger" with no truncation.
     */
    public static final String TAG = Logger.createTag("InputMerger");

    /**
     * Merges the given inputs.
     *
     * @param inputs The inputs that need to be merged
     * @return The merged result
     */
    @NonNull
    public abstract androidx.work.b_2 merge(@NonNull ArrayList inputs);
}
