/*
 * Native ad listener whose failure callback does nothing, leaving the ad views as they already
 * were.
 */
package best.recover.deleted.messages.Activities;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class NativeAdFailedListener extends AdListener {
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // failures are ignored
    }
}
