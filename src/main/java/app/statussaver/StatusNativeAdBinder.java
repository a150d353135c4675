/*
 * Receives a loaded native ad, caches it in StatusSaverFragment.nativeAd for later views, and
 * shows it in the given template view with default styling.
 */
package app.statussaver;

import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

public final class StatusNativeAdBinder implements NativeAd.OnNativeAdLoadedListener
{
    public final TemplateView templateView;

    public StatusNativeAdBinder(TemplateView templateView)
    {
        this.templateView = templateView;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd ad)
    {
        // Cached before display. AdImpressionListener clears it again once the ad records an
        // impression.
        StatusSaverFragment.nativeAd = ad;
        NativeTemplateStyle adStyle = new NativeTemplateStyle();
        templateView.setStyles(adStyle);
        templateView.setNativeAd(ad);
        templateView.setVisibility(View.VISIBLE);
    }
}
