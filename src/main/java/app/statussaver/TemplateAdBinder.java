/*
 * Native ad load callback that caches the ad in MediaFragment.nativeAd, binds it with default
 * template styling into the view given at construction, then makes that view visible.
 */
package app.statussaver;

import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

public final class TemplateAdBinder implements NativeAd.OnNativeAdLoadedListener
{
    /**
     * The view to fill when the asynchronous ad load completes.
     */
    public final TemplateView templateView;

    public TemplateAdBinder(TemplateView templateView)
    {
        this.templateView = templateView;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd ad)
    {
        // Keeps the ad in MediaFragment.nativeAd, then styles it before binding so it never shows
        // unstyled.
        MediaFragment.nativeAd = ad;
        NativeTemplateStyle adStyle = new NativeTemplateStyle();
        templateView.setStyles(adStyle);
        templateView.setNativeAd(ad);
        templateView.setVisibility(View.VISIBLE);
    }
}
