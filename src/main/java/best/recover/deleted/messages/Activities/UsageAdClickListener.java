/*
 * Ad listener for the usage screen's native ad; it logs USAGE_NATIVE_CLICKED on each click and
 * keeps the base behavior for other events.
 */
package best.recover.deleted.messages.Activities;

import com.google.android.gms.ads.AdListener;

import analytics.Analytics;

public final class UsageAdClickListener extends AdListener {
    @Override
    public void onAdClicked() {
        super.onAdClicked();
        Analytics.logEvent("USAGE_NATIVE_CLICKED");
    }
}
