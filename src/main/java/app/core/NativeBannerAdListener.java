/*
 * Shows the held AdView by setting visibility 0 (View.VISIBLE) when its ad loads; before that, its
 * visibility is left untouched.
 */
package app.core;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public final class NativeBannerAdListener extends AdListener {
    public final AdView adView;

    public NativeBannerAdListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        this.adView.setVisibility(0);
    }
}
