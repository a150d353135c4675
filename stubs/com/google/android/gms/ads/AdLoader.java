// Stand-in for Google Mobile Ads (play-services-ads, not served here): loadAd never fills, its listener hears the no-fill failure.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final AdListener listener;

    AdLoader(Builder builder) {
        this.listener = builder.listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            AdRequest.failLater(() -> listener.onAdFailedToLoad(AdRequest.noFill()));
        }
    }

    public static class Builder {
        AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener loadedListener) {
            // The listener is dropped, unlike the SDK's builder, which calls it with each loaded
            // native ad.
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
