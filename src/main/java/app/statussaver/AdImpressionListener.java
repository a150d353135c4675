/*
 * Clears the cached StatusSaverFragment.nativeAd when an ad records an impression, so the next
 * fragment view loads another ad.
 */
package app.statussaver;

import com.google.android.gms.ads.AdListener;

public final class AdImpressionListener extends AdListener
{

    public AdImpressionListener()
    {
    }

    @Override
    public void onAdImpression()
    {
        super.onAdImpression();
        StatusSaverFragment.nativeAd = null;
    }
}
