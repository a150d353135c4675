/*
 * GraphicsMode NATIVE makes Robolectric draw real pixels, on the 411 by 891 dp xhdpi screen that
 * the qualifiers set. start builds each screen and idles the main looper so that its timers and
 * posts run, then hands the activity to save. The screen after Continue is whichever activity
 * SplashScreen itself started, so the run follows the app's own choice.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import best.recover.deleted.messages.Activities.SplashScreen;
import best.recover.deleted.messages.R;
import testing.Documents;

/**
 * Starts the app under Robolectric as the launcher does (application, then SplashScreen), lets the
 * countdown run out, presses Continue and prints which screen comes up. Each screen it shows is
 * saved as a PNG under target/screens. Not a test: run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The system's documents provider, where the host would have it.
        Documents.register();
        // An ACTION_MAIN intent with the launcher category, so SplashScreen gets the same intent
        // it would get from the home screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        save(splash, "1-splash-start");
        // Nine seconds of looper time run out the countdown, so the second picture shows the
        // button reading Continue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        save(splash, "2-splash-continue");
        splash.findViewById(R.id.counter).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is loaded by the name in the started intent; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(nextClass, next).setup().get();
        // One more second lets the new screen run its first posted work before it is printed and
        // saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Screen after Continue: " + screen.getClass().getSimpleName());
        save(screen, "3-" + screen.getClass().getSimpleName());
    }

    /**
     * Draws the decor view into an ARGB bitmap the size it was laid out at. A view that has not
     * been laid out has width 0, and createBitmap throws for that.
     */
    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists, and that result is ignored;
        // target/screens is relative to the working directory.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + new File(dir, name + ".png").getPath());
    }
}
