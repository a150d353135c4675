/*
 * Shows the rating dialog on StatusFragment's static activity and returns null; StatusFragment
 * passes it to InterstitialAds.showInterstitial after a save.
 */
package app.statusviewer;

import app.recovery.RatingDialogs;

import java.util.concurrent.Callable;

public final class StatusCleanupTask implements Callable
{
	@Override
	public final Object call()
	{
		RatingDialogs.showRatingDialog(StatusFragment.activity);
		return null;
	}
}
