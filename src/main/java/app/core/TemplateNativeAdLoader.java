package app.core;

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
        // Styles are set before the ad is bound. The view is made visible only after styling and
        // binding.
        z4.a_2 styles = new z4.a_2();
        this.templateView.setStyles(styles);
        this.templateView.setNativeAd(nativeAd);
        InterstitialAds.styleNativeAd(this.templateView);
        this.templateView.setVisibility(0);
    }
}
