/*
 * Receives a loaded native ad for the chats screen, stores it in ChatsFragment.nativeAd so a later
 * view can reuse it, and shows it in the given TemplateView with a default style.
 */
package app.statussaver;

import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;

public final class NativeAdLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final TemplateView adView;

    public NativeAdLoadListener(TemplateView adView) {
        this.adView = adView;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        ChatsFragment.nativeAd = ad;

        NativeTemplateStyle adStyle = new NativeTemplateStyle();
        adView.setStyles(adStyle);
        adView.setNativeAd(ad);
        adView.setVisibility(View.VISIBLE);
    }
}
