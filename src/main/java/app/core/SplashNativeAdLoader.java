/*
 * Stores each loaded native ad in the splash screen's nativeAd field, replacing any earlier one;
 * showing it is left to code that reads that field.
 */
package app.core;

import best.recover.deleted.messages.Activities.SplashScreen;

import com.google.android.gms.ads.nativead.NativeAd;

public final class SplashNativeAdLoader implements NativeAd.OnNativeAdLoadedListener {
    public final SplashScreen splashScreen;

    public SplashNativeAdLoader(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        this.splashScreen.nativeAd = nativeAd;
    }
}
