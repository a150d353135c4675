/*
 * Picks the screen that follows the splash and then finishes the splash. On the first run it also
 * starts a BackgroundWarmupTask thread. Without all permissions, the user goes to the language
 * screen, or to the premium screen when "iap_first" is set. With all permissions, config flags
 * choose between the premium, language, usage report and main screens. Every path finishes
 * SplashScreen.instance after starting the next screen.
 */
package app.core;

import android.content.Intent;

import best.recover.deleted.messages.Activities.LanguagesActivity;
import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.Activities.PremiumActivity;
import best.recover.deleted.messages.Activities.SplashScreen;
import best.recover.deleted.messages.Activities.SplashScreenTimer;
import best.recover.deleted.messages.Activities.UsageReportActivity;

import onboarding.permission.PermissionSetupFragment;

import analytics.Analytics;

import java.util.concurrent.Callable;

public final class SplashNavigationTask implements Callable {
    public final SplashScreenTimer timer;

    public SplashNavigationTask(SplashScreenTimer timer) {
        this.timer = timer;
    }

    @Override
    public final Object call() {
        SplashScreen screen = this.timer.screen;

        // "isFirstRun" in the "PREFERENCE2" preferences defaults to true, so a fresh install
        // counts as a first run. This task only reads the flag and never clears it.
        boolean isFirstRun = SplashScreen.instance.getSharedPreferences("PREFERENCE2", 0).getBoolean("isFirstRun", true);
        if (isFirstRun) {
            Thread thread = new Thread(new BackgroundWarmupTask());
            thread.start();
        }
        if (!PermissionSetupFragment.allPermissionsGranted(SplashScreen.instance)) {
            Boolean showIapFirst = Analytics.getBoolean("iap_first", Boolean.FALSE);
            Intent intent = new Intent(SplashScreen.instance, LanguagesActivity.class);
            // The premium intent replaces the language one, but both get the same firstRun and
            // fromNav extras.
            if (showIapFirst) {
                intent = new Intent(SplashScreen.instance, PremiumActivity.class);
            }
            intent.putExtra("firstRun", isFirstRun);
            intent.putExtra("fromNav", false);
            SplashScreen.instance.startActivity(intent);
        } else {
            if (Analytics.getBoolean("show_iap_after_second_splash", Boolean.FALSE)) {
                // Subscribers skip the premium screen and fall through to the checks below. The
                // early return stops a second screen from also being started further down.
                if (!screen.isSubscribed) {
                    Intent intent2 = new Intent(screen, PremiumActivity.class);
                    intent2.putExtra("fromSplash", true);
                    intent2.putExtra("firstRun", isFirstRun);
                    intent2.putExtra("fromSecondSplash", true);
                    screen.startActivity(intent2);
                    SplashScreen.instance.finish();
                    return null;
                }
            }
            if (Analytics.getBoolean("show_language_after_second_splash", Boolean.FALSE)) {
                Intent intent3 = new Intent(SplashScreen.instance, LanguagesActivity.class);
                intent3.putExtra("firstRun", isFirstRun);
                intent3.putExtra("fromNav", false);
                intent3.putExtra("fromSecondSplash", true);
                SplashScreen.instance.startActivity(intent3);
            } else if (Analytics.getBoolean("show_stats_regular", Boolean.TRUE)) {
                Intent intent4 = new Intent(SplashScreen.instance, UsageReportActivity.class);
                SplashScreen.instance.startActivity(intent4);
            } else {
                Intent intent5 = new Intent(SplashScreen.instance, MainActivity.class);
                SplashScreen.instance.startActivity(intent5);
            }
        }
        SplashScreen.instance.finish();
        return null;
    }
}
