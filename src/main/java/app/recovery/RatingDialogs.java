/*
 * Shows two dialogs. The first is a one-time rate-us dialog whose like, dislike and close buttons
 * go to LikeClickListener, DislikeClickListener and DialogClickRouter. The second is a help alert
 * with a single OK button.
 */
package app.recovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import analytics.Analytics;

import best.recover.deleted.messages.R;

public final class RatingDialogs {

    public static void showRatingDialog(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("rating", 0);
        Boolean shown = prefs.getBoolean("InAppRatingShown", false);

        // The rating preference InAppRatingShown is a once-only gate separate from the PREFERENCE2
        // flag used when Like is pressed.
        if (!shown) {
            prefs = activity.getSharedPreferences("rating", 0);
            // The flag is written before the dialog is built, so if building or showing throws,
            // the dialog is still not offered again.
            prefs.edit().putBoolean("InAppRatingShown", true).commit();

            try {
                Analytics.logEvent("RATING_SHOWN");
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.dialog_rate_us);

                ImageView dislikeButton = dialog.findViewById(R.id.dislike);
                LinearLayout closeButton = dialog.findViewById(R.id.crossLeft);
                ImageView likeButton = dialog.findViewById(R.id.like);

                dislikeButton.setOnClickListener(new DislikeClickListener(dialog, activity));
                // Kind 0 makes the router dismiss the dialog and log RATING_CLOSE.
                closeButton.setOnClickListener(new DialogClickRouter(dialog, 0));
                likeButton.setOnClickListener(new LikeClickListener(dialog, activity));
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("String1234", e.getMessage());
            }
        }
    }

    /**
     * Builds and shows the alert in one chain; the OK button logs OPEN_WHATSAPP_OK and cancels the
     * dialog.
     */
    public static void showHelpDialog(Context context) {
        new AlertDialog.Builder(context)
            .setTitle(context.getResources().getString(R.string.help_heading))
            .setMessage(context.getResources().getString(R.string.status_saver_info_msg))
            .setIcon(context.getResources().getDrawable(R.drawable.ic_help_outline))
            .setPositiveButton(context.getResources().getString(R.string.ok_text), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    Analytics.logEvent("OPEN_WHATSAPP_OK");
                    dialog.cancel();
                }
            })
            .show();
    }
}
