/*
 * Reports whether the device has an active, connected network, using ConnectivityManager's active
 * network info.
 */
package app.recovery;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks for the premium screen and the interstitial analytics.
 */
public final class NetworkUtils {

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Activity activity) {
        // Delegates with no extra check, so both names always give the same answer.
        return isNetworkAvailable(activity);
    }
}
