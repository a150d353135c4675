/*
 * Receives the usage screen's native ad and shows it in the TemplateView that UsageReportActivity
 * chose for it.
 */
package best.recover.deleted.messages.Activities;

import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;

import app.recovery.InterstitialAds;

public final class UsageNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final TemplateView view;

    public UsageNativeAdLoadedListener(TemplateView view) {
        this.view = view;
    }

    @Override
    public void onNativeAdLoaded( NativeAd nativeAd) {
        // The style and the ad are bound before the view is made visible, so the slot never
        // appears empty or unstyled.
        view.setStyles(new NativeTemplateStyle());
        view.setNativeAd(nativeAd);
        InterstitialAds.styleNativeAd(view);
        view.setVisibility(View.VISIBLE);
    }
}
