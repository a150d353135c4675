/*
 * Handles a like on the rating dialog: it logs RATING_LIKE, closes the dialog, then either
 * requests Play's in-app review flow or opens the app's store page. The PREFERENCE2 flag
 * inAppRatingShow picks the path, so the review flow is requested at most once for these
 * preferences and later taps go to the store.
 */
package app.recovery;

import com.google.android.play.core.review.ReviewInfo;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import analytics.Analytics;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;


public final class LikeClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        Activity activity = this.activity;
        Analytics.logEvent("RATING_LIKE");
        dialog.dismiss();

        if (activity.getSharedPreferences("PREFERENCE2", 0).getBoolean("inAppRatingShow", false)) {
            try {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=best.recover.deleted.messages");
                // Without an app to handle the view intent, startActivity throws
                // ActivityNotFoundException, which is caught and logged.
                activity.startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The flag is recorded before the review request, so even a failed request sends the
            // next tap to the store page.
            activity.getSharedPreferences("PREFERENCE2", 0).edit().putBoolean("inAppRatingShow", true).commit();

            Context applicationContext = activity.getApplicationContext();
            // Falls back to the activity itself when no application context is returned.
            if (applicationContext == null) {
                applicationContext = activity;
            }

            ReviewManager reviewManager = ReviewManagerFactory.create(applicationContext);
            // Without the Play Store the returned task fails. The flow is launched only on success,
            // so nothing is shown.
            Task result = reviewManager.requestReviewFlow();

            // The review flow's own outcome is dropped.
            result.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    reviewManager.launchReviewFlow(activity, (ReviewInfo) task.getResult());
                }
            });
        }
    }

    public LikeClickListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }
}
