/*
 * Logs analytics events for the splash screen's native ad: two events for each click and one for
 * each impression.
 */
package app.core;

import com.google.android.gms.ads.AdListener;

import analytics.Analytics;

public final class SplashAdListener extends AdListener {
    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        Analytics.logEvent("SPLASH_NATIVE_CLICKED");
        // Both click events go out on every click.
        Analytics.logEvent("tickOF_splashAdClick");
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        Analytics.logEvent("tickOF_splashAdImp");
    }
}
