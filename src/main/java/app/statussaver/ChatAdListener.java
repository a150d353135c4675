/*
 * Clears ChatsFragment's cached native ad on impression, so the next chats view requests a fresh
 * one.
 */
package app.statussaver;

import com.google.android.gms.ads.AdListener;

public final class ChatAdListener extends AdListener {
        @Override
        public final void onAdImpression() {
            super.onAdImpression();
            ChatsFragment.nativeAd = null;
        }
    }
