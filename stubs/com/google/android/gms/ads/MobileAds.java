// Stand-in for Google Mobile Ads (play-services-ads, not served here): no ad network is reached and no ad is ever filled.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Empty here, where the SDK starts itself up.
     */
    public static void initialize(Context context) {
    }
}
