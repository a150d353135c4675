/*
 * Puts a freshly loaded native ad into the template view given at construction and then makes the
 * template visible.
 */
package best.recover.deleted.messages.Activities;

import app.recovery.InterstitialAds;

import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final TemplateView templateView;

    public NativeAdLoadedListener(TemplateView templateView) {
        this.templateView = templateView;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        NativeTemplateStyle styles = new NativeTemplateStyle();
        // A default style is applied before the ad is attached; InterstitialAds.styleNativeAd then
        // adjusts the template, and it becomes visible only after that.
        templateView.setStyles( styles);
        templateView.setNativeAd(nativeAd);
        InterstitialAds.styleNativeAd(templateView);
        templateView.setVisibility(View.VISIBLE);
    }
}
