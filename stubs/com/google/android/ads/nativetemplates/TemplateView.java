// Stand-in for Google's native-ad templates sample (not a published package): an ad slot that shows the native ad it is given; with the ads stand-in none ever comes.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class TemplateView extends FrameLayout {
    private final NativeAdView nativeAdView;
    private NativeTemplateStyle styles;
    private NativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nativeAdView = new NativeAdView(context);
        addView(nativeAdView);
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Only stores the ad, where the templates sample's TemplateView fills its views from it
        // and hands it to the NativeAdView.
        this.nativeAd = nativeAd;
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }
}
