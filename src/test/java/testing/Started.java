/*
 * Takes intents from the activity's queue of started activities, discarding permission requests,
 * and returns the first other intent, or null once the queue is empty.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

/** The next screen an activity started, past the notification-permission requests it makes. */
public final class Started {
    public static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Each getNextStartedActivity call removes that intent from the queue, so skipped requests
        // are consumed and a later call sees what follows.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }
}
