/*
 * Shows a freshly loaded native ad in a template view. It keeps the ad in
 * ShowAllMessagesActivity's static field, applies a default style, binds the ad, applies the app's
 * extra styling, then makes the view visible.
 */
package app.core;

import best.recover.deleted.messages.Activities.ShowAllMessagesActivity;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import app.recovery.InterstitialAds;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;

public final class NativeAdLoader implements NativeAd.OnNativeAdLoadedListener {
    public final TemplateView templateView;

    public NativeAdLoader(TemplateView templateView) {
        this.templateView = templateView;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        ShowAllMessagesActivity.nativeAd = nativeAd;
        NativeTemplateStyle styles = new NativeTemplateStyle();
        this.templateView.setStyles(styles);
        TemplateView nativeAdTemplate = this.templateView;
        nativeAdTemplate.setNativeAd(nativeAd);
        InterstitialAds.styleNativeAd(nativeAdTemplate);
        // 0 is View.VISIBLE; the view is revealed only after the ad is bound and styled.
        this.templateView.setVisibility(0);
    }
}
