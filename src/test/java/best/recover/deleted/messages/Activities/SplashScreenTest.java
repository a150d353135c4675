/*
 * Drives SplashScreen on a fresh install under Robolectric. It checks that the first launch is
 * counted and that the counter button reads Continue once the countdown is over. Pressing the
 * button must then start LanguagesActivity and leave CheckSubscribe unset.
 */
package best.recover.deleted.messages.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import best.recover.deleted.messages.R;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void firstRunCountsDownToContinueAndOpensTheLanguagePicker() {
        Context app = RuntimeEnvironment.getApplication();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // setup() runs onCreate through onResume, so this one launch must already have raised
        // appOpenCount from its default 0 to 1.
        assertEquals(1L, app.getSharedPreferences("usage_stats", Context.MODE_PRIVATE).getLong("appOpenCount", 0));

        // The countdown runs on the main looper's fake clock, so nine seconds of looper time pass
        // at once and the button must read Continue afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        MaterialButton counter = splash.findViewById(R.id.counter);
        assertEquals("Continue", counter.getText().toString());

        counter.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguagesActivity.class.getName(), next.getComponent().getClassName());
        // CheckSubscribe must still read false, its default, so pressing Continue records no
        // subscription.
        assertFalse(app.getSharedPreferences("CHECKSUBSCRIBE", 0).getBoolean("CheckSubscribe", false));
    }
}
