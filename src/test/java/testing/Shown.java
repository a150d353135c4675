/*
 * Returns the first fragment of a given class that the activity's support FragmentManager holds,
 * after letting pending work settle, and fails if there is none.
 */
package testing;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** The fragment of a kind that an activity shows, such as a dialog or sheet just opened. */
public final class Shown {
    public static <T extends Fragment> T of(FragmentActivity activity, Class<T> kind) {
        // settle gives a just-requested fragment transaction time to run, so a dialog or sheet
        // shown a moment before is in the list.
        Await.settle();
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            // Subclasses of kind match too, and the first match in list order wins.
            if (kind.isInstance(shown)) return kind.cast(shown);
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }
}
