/*
 * Handles the splash screen's continue button by logging an analytics event and asking
 * InterstitialAds to show an interstitial for "Splash", with SplashNavigationTask as the
 * follow-up. The boolean passed is true only when this is not the first run and all permissions
 * are granted.
 */
package app.core;

import android.view.View;

import best.recover.deleted.messages.Activities.SplashScreen;
import best.recover.deleted.messages.Activities.SplashScreenTimer;

import onboarding.permission.PermissionSetupFragment;
import app.recovery.InterstitialAds;

import analytics.Analytics;

public final class SplashContinueClickListener implements View.OnClickListener {
    public final SplashScreenTimer timer;

    public SplashContinueClickListener(SplashScreenTimer timer) {
        this.timer = timer;
    }

    @Override
    public final void onClick(View view) {
        SplashScreenTimer countdown = this.timer;

        Analytics.logEvent("Splash_Screen_Continue_Click");
        InterstitialAds.showInterstitial(SplashScreen.instance, !countdown.screen.isFirstRun && PermissionSetupFragment.allPermissionsGranted(SplashScreen.instance), "Splash", new SplashNavigationTask(countdown));
    }
}
