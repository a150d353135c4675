/*
 * Fills a native ad template with each loaded ad and reveals it. A default style is set, the ad is
 * bound, InterstitialAds.styleNativeAd applies further styling, and only then is the view made
 * visible.
 */
package app.core;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import app.recovery.InterstitialAds;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

public final class TemplateNativeAdLoader implements NativeAd.OnNativeAdLoadedListener {
    public final TemplateView templateView;

    public TemplateNativeAdLoader(TemplateView templateView) {
        this.templateView = templateView;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        NativeTemplateStyle styles = new NativeTemplateStyle();
        this.templateView.setStyles(styles);
        this.templateView.setNativeAd(nativeAd);
        InterstitialAds.styleNativeAd(this.templateView);
        this.templateView.setVisibility(0);
    }
}
