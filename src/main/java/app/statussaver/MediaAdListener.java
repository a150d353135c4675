/*
 * Clears MediaFragment's cached native ad on impression, so the next media view requests a fresh
 * one.
 */
package app.statussaver;

import com.google.android.gms.ads.AdListener;

public final class MediaAdListener extends AdListener {
        @Override
        public final void onAdImpression() {
            super.onAdImpression();
            MediaFragment.nativeAd = null;
        }
    }
