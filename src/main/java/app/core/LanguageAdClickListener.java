/*
 * Logs LANGUAGE_NATIVE_CLICKED on every click of an ad served through this listener; other ad
 * events keep the AdListener defaults.
 */
package app.core;

import com.google.android.gms.ads.AdListener;

import analytics.Analytics;

public final class LanguageAdClickListener extends AdListener {
    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        Analytics.logEvent("LANGUAGE_NATIVE_CLICKED");
    }
}
