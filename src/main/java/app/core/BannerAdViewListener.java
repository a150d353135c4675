/*
 * Makes the given banner AdView visible (0 is View.VISIBLE) when its ad finishes loading; until
 * then the view keeps its earlier visibility.
 */
package app.core;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public final class BannerAdViewListener extends AdListener {
    public final AdView adView;

    public BannerAdViewListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        this.adView.setVisibility(0);
    }
}
