// Stand-in for Google Mobile Ads (play-services-ads, not served here).
package com.google.android.gms.ads.nativead;

/**
 * Keeps only AdChoices placement; the library also carries video options.
 */
public class NativeAdOptions {
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public final int adChoicesPlacement;

    NativeAdOptions(Builder builder) {
        this.adChoicesPlacement = builder.adChoicesPlacement;
    }

    public static class Builder {
        int adChoicesPlacement = ADCHOICES_TOP_RIGHT;

        public Builder setAdChoicesPlacement(int placement) {
            this.adChoicesPlacement = placement;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
