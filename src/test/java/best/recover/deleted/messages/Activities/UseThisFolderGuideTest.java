/*
 * Checks three things about UseThisFolderGuide: its button is visible, its theme resolves
 * colorPrimary to the app's colorPrimary colour, and pressing the button finishes the activity.
 */
package best.recover.deleted.messages.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import best.recover.deleted.messages.R;

@RunWith(RobolectricTestRunner.class)
public class UseThisFolderGuideTest {

    @Test
    public void opensWithTheAppThemeAndItsButtonClosesIt() {
        ActivityController<UseThisFolderGuide> controller = Robolectric.buildActivity(UseThisFolderGuide.class).setup();
        UseThisFolderGuide guide = controller.get();
        Button button = guide.findViewById(R.id.btn);
        assertTrue(button.isShown());
        assertFalse(guide.isFinishing());
        TypedValue primary = new TypedValue();
        // With resolveRefs true the attribute reference is followed down to the colour int in
        // primary.data, which is then compared with the colour resource itself.
        guide.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(guide.getColor(R.color.colorPrimary), primary.data);

        button.performClick();

        // isFinishing becomes true as soon as finish() is called, so no looper idle is needed
        // before this check.
        assertTrue(guide.isFinishing());
    }
}
