// Stand-in for Google Mobile Ads (play-services-ads, not served here): a banner slot that stays empty; its listener hears the no-fill failure.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            AdRequest.failLater(() -> listener.onAdFailedToLoad(AdRequest.noFill()));
        }
    }
}
