/*
 * Handles a dislike on the rating dialog: it closes the dialog, logs RATING_UNLIKE and thanks the
 * user with a toast shown on the stored activity.
 */
package app.recovery;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import analytics.Analytics;

public final class DislikeClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        Activity activity = this.activity;
        dialog.dismiss();
        Analytics.logEvent("RATING_UNLIKE");
        // The literal 1 is Toast.LENGTH_LONG.
        Toast.makeText(activity, "Thank you for your feedback!", 1).show();
    }

    public DislikeClickListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }
}
