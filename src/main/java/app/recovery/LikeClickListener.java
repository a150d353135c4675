package app.recovery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import analytics.Analytics;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import h7.q_2;

public final class LikeClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        Activity activity = this.activity;
        Analytics.logEvent("RATING_LIKE");
        dialog.dismiss();

        // Only the first like goes down the in-app path; every later one opens the store listing
        // instead.
        if (activity.getSharedPreferences("PREFERENCE2", 0).getBoolean("inAppRatingShow", false)) {
            try {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=best.recover.deleted.messages");
                // Guarded because no installed app may handle this VIEW intent.
                activity.startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The flag is committed before the request starts, so a failed request is not retried.
            // The next like goes to the store.
            activity.getSharedPreferences("PREFERENCE2", 0).edit().putBoolean("inAppRatingShow", true).commit();

            Context applicationContext = activity.getApplicationContext();
            if (applicationContext == null) {
                // Falls back to the activity itself when no application context is available.
                applicationContext = activity;
            }

            g7.f_2 reviewManager = new g7.f_2(new g7.i_2(applicationContext));
            g7.i_2 reviewClient = reviewManager.a;

            h7.g_2 logger = g7.i_2.c;
            logger.a("requestInAppReview (%s)", reviewClient.b);

            Task result;
            // Without a connection the returned task fails at once. TaskCallback acts only on
            // success, so nothing is shown.
            if (reviewClient.a == null) {
                Object[] args = new Object[0];
                // Levels 6 and 3 are Log.ERROR and Log.DEBUG. Each message is built only when that
                // tag is loggable.
                if (Log.isLoggable("PlayCore", 6)) {
                    Log.e("PlayCore", h7.g_2.b(logger.a, "Play Store app is either not installed or not the official version", args));
                }

                result = Tasks.forException(new g7.a_2());
            } else {
                TaskCompletionSource source = new TaskCompletionSource();

                q_2 serviceManager = reviewClient.a;
                g7.g_2 listener = new g7.g_2(reviewClient, source, source);

                // Both blocks lock serviceManager.f, the same monitor, while touching
                // serviceManager's shared fields.
                synchronized (serviceManager.f) {
                    serviceManager.e.add(source);
                    source.getTask().addOnCompleteListener(new h7.i_2(serviceManager, source));
                }

                synchronized (serviceManager.f) {
                    if (serviceManager.k.getAndIncrement() > 0) {
                        h7.g_2 connectLogger = serviceManager.b;
                        Object[] args = new Object[0];
                        if (Log.isLoggable("PlayCore", 3)) {
                            Log.d("PlayCore", h7.g_2.b(connectLogger.a, "Already connected to the service.", args));
                        }
                    }
                }

                h7.k_2 serviceTask = new h7.k_2(serviceManager, source, listener);
                // The work is posted to serviceManager's handler rather than run on the click
                // thread.
                serviceManager.a().post(serviceTask);

                result = source.getTask();
            }

            // Kind 0 with owner reviewManager and argument activity is the shape
            // TaskCallback.onComplete casts to.
            TaskCallback dialogCallback = new TaskCallback(0, reviewManager, activity);
            result.addOnCompleteListener(dialogCallback);
        }
    }

    public LikeClickListener(Dialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }
}
