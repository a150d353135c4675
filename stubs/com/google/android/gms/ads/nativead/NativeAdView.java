// Stand-in for Google Mobile Ads (play-services-ads, not served here): the frame a native ad is drawn in.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View callToActionView;

    public NativeAdView(Context context) {
        super(context);
    }

    public View getCallToActionView() {
        // Always null here, since the stub has no setCallToActionView, unlike the SDK's
        // NativeAdView.
        return callToActionView;
    }
}
