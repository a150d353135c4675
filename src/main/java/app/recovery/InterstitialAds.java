/*
 * Keeps three Google Mobile Ads interstitials in static slots (low, high and backup) and drives
 * their loading and display. loadInterstitials requests an ad for each slot that is empty and not
 * already loading, and the load callbacks fill or clear that slot. showInterstitial prefers the
 * high slot. It runs the caller's callable once the ad closes, fails to show or is missing, then
 * calls clearInterstitial, which empties the used slot and can start a new round of loading. Users
 * with the CheckSubscribe flag set skip interstitial loading and display. All state lives in
 * static fields shared by these methods.
 */
package app.recovery;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import analytics.Analytics;

import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.Activities.ShowAllMessagesActivity;
import best.recover.deleted.messages.R;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.concurrent.Callable;

public final class InterstitialAds {
    /**
     * Tag for every debug log line written by this class.
     */
    private static final String TAG = "String123a";

    /**
     * Each slot holds a loaded ad that has not been shown yet, and null marks an empty slot. Load
     * callbacks set or clear the slots, and clearInterstitial empties the low or high slot after
     * use.
     */
    public static InterstitialAd lowInterstitial;
    public static InterstitialAd highInterstitial;
    public static InterstitialAd backupInterstitial;

    public static int lowAdWaitCount = 4;
    public static int highAdWaitCount = 4;
    /**
     * The high unit is requested only while this is true; it starts false and nothing in this
     * class sets it.
     */
    public static boolean highAdAllowed = false;

    /**
     * Each flag is set just before a request for its slot and cleared in both load callbacks, so a
     * second loadInterstitials call during a pending request does not start a duplicate.
     */
    public static boolean loadingLow = false;
    public static boolean loadingHigh = false;
    public static boolean loadingBackup = false;

    /**
     * Set when the high unit fails with no fill. From then on the high unit is not requested again
     * and the backup unit may be; nothing in this class clears the flag.
     */
    public static boolean highFallbackEnabled = false;
    /**
     * True from the moment show() is called until the ad is dismissed or fails to show.
     */
    public static boolean interstitialDisplaying = false;
    /**
     * Set once an ad has actually appeared; this class never resets it.
     */
    public static boolean interstitialShown = false;

    public InterstitialAds() {
    }

    /**
     * Reads the stored counter, falling back to the Analytics value default_action_count (default
     * -1). It writes the value plus one back with a synchronous commit and returns the value from
     * before the increment. Example: on first use with no Analytics value it returns -1 and stores
     * 0.
     */
    public static long incrementActionCount(Activity activity) {
        long longValue = Analytics.getLong("default_action_count", -1L);
        long actionCount = activity.getSharedPreferences("ACTIVITY_COUNT", 0).getLong("actionCount", longValue);
        activity.getSharedPreferences("ACTIVITY_COUNT", 0).edit().putLong("actionCount", actionCount + 1L).commit();
        return actionCount;
    }

    /**
     * Applies colour strings from the Analytics keys native_cta, native_bg, native_title and
     * native_desc to the call-to-action, background, primary and body views. An empty string
     * leaves its view unchanged, and nothing is styled below API 23.
     */
    public static void styleNativeAd(TemplateView templateView) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                String ctaColor = Analytics.getString("native_cta", "");
                String backgroundColor = Analytics.getString("native_bg", "");
                String titleColor = Analytics.getString("native_title", "");
                String descriptionColor = Analytics.getString("native_desc", "");
                if (ctaColor != null & !ctaColor.equals("")) {
                    // Color.parseColor throws on a malformed string, and the catch below then
                    // stops styling while colours already set stay in place.
                    templateView.getNativeAdView().getCallToActionView().setBackgroundColor(Color.parseColor(ctaColor));
                }
                if (backgroundColor != null & !backgroundColor.equals("")) {
                    templateView.getNativeAdView().findViewById(R.id.background).setBackgroundColor(Color.parseColor(backgroundColor));
                }
                if (titleColor != null & !titleColor.equals("")) {
                    ((TextView) templateView.getNativeAdView().findViewById(R.id.primary)).setTextColor(Color.parseColor(titleColor));
                }
                if (descriptionColor != null & !descriptionColor.equals("")) {
                    ((TextView) templateView.getNativeAdView().findViewById(R.id.body)).setTextColor(Color.parseColor(descriptionColor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slot 1 clears the low slot and any other number clears the high one; the backup slot is
     * untouched.
     */
    public static void clearInterstitial(final Activity activity, final boolean reloadAfterShow, int adSlot) {
        if (adSlot == 1) {
            lowInterstitial = null;
        } else {
            highInterstitial = null;
        }

        if (reloadAfterShow) {
            Log.d(TAG, "Reload");

            try {
                // If hiding MainActivity's loader throws, the catch logs it and the other loader
                // is left unchanged.
                MainActivity.adLoaderLayout.setVisibility(View.GONE);
                if (ShowAllMessagesActivity.adLoaderLayout != null) {
                    ShowAllMessagesActivity.adLoaderLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Sits in finally so reloading happens even when hiding a loader throws.
                loadInterstitials(activity);
            }
        } else {
            Log.d(TAG, "Don't reload");
        }
    }

    public static void loadInterstitials(final Activity activity) {
        // Subscribed users get no ad requests at all.
        Boolean bool = activity.getSharedPreferences("CHECKSUBSCRIBE", 0).getBoolean("CheckSubscribe", false);
        if (bool) {
            return;
        }

        Log.d(TAG, "Int Loading Called");

        // The high unit is requested only when it is allowed, not vetoed by the Analytics flag
        // really_ignore_high_inter, empty, not already loading, and not replaced by the backup
        // after a no-fill.
        if (highAdAllowed && !Analytics.getBoolean("really_ignore_high_inter", false) && highInterstitial == null && !highFallbackEnabled && !loadingHigh) {
            loadingHigh = true;
            Log.d(TAG, "Int 2 Loading");
            Analytics.logEvent("Int0_Loading_High");
            AdRequest request = new AdRequest.Builder().build();

            InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_id_high), request, new InterstitialAdLoadCallback() {
                @Override
                public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    highInterstitial = null;
                    loadingHigh = false;
                    Log.d(TAG, "Int 2 Failed to load");
                    // No fill on the high unit: switch to the backup unit
                    if (loadAdError.getCode() == 3) {
                        highFallbackEnabled = true;
                        // This nested call cannot request high again because the fallback flag is
                        // now set. It can start the backup request, and it skips low if low is
                        // still loading.
                        loadInterstitials(activity);
                    }
                    Analytics.logEvent("Int0_Load_Failed_High");
                }

                @Override
                public final void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    highInterstitial = interstitialAd;
                    loadingHigh = false;
                    Log.d(TAG, "Int 2 Loaded");
                    Analytics.logEvent("Int0_Loaded_High");
                }
            });
        }

        // The low unit is requested whenever its slot is empty and idle, regardless of the high
        // slot.
        if (lowInterstitial == null && !loadingLow) {
            Log.d(TAG, "Int 1 Loading");
            Analytics.logEvent("Int0_Loading_Low");
            loadingLow = true;
            AdRequest request2 = new AdRequest.Builder().build();

            InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_id), request2, new InterstitialAdLoadCallback() {
                @Override
                public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    lowInterstitial = null;
                    loadingLow = false;
                    Log.d(TAG, "Int 1 Failed to load");
                    Analytics.logEvent("Int0_Load_Failed_Low");
                }

                @Override
                public final void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    lowInterstitial = interstitialAd;
                    loadingLow = false;
                    Log.d(TAG, "Int 1 Loaded");
                    Analytics.logEvent("Int0_Loaded_Low");
                }
            });
        }

        // The backup unit is requested only after a high no-fill and only when the Analytics flag
        // use_backup_inter is true.
        if (highFallbackEnabled && Analytics.getBoolean("use_backup_inter", false) && backupInterstitial == null && !loadingBackup) {
            Log.d(TAG, "Int 3 Loading");
            Analytics.logEvent("Int0_Loading_Backup");
            loadingBackup = true;
            AdRequest request3 = new AdRequest.Builder().build();

            InterstitialAd.load(activity, activity.getString(R.string.interstitial_new_ad_id), request3, new InterstitialAdLoadCallback() {
                @Override
                public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    backupInterstitial = null;
                    loadingBackup = false;
                    Log.d(TAG, "Int 3 Failed to load");
                    Analytics.logEvent("Int0_Load_Failed_Backup");
                }

                @Override
                public final void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    backupInterstitial = interstitialAd;
                    loadingBackup = false;
                    Log.d(TAG, "Int 3 Loaded");
                    Analytics.logEvent("Int0_Loaded_Backup");
                }
            });
        }
    }

    public static void showInterstitial(final Activity activity, final boolean reloadAfterShow, final String placementName, final Callable<Void> callable) {
        // For subscribed users the callable runs at once, and nothing is shown or cleared.
        Boolean bool = activity.getSharedPreferences("CHECKSUBSCRIBE", 0).getBoolean("CheckSubscribe", false);
        if (bool) {
            try {
                callable.call();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return;
        }

        int adSlot;
        InterstitialAd current;
        String slotName;

        // High wins whenever it holds an ad; otherwise low is used even when it is empty. Example:
        // with high null and low loaded, the result is slot 1 named "Low".
        if (highInterstitial == null) {
            Log.d(TAG, "Showing Interstitial 1");
            slotName = "Low";
            current = lowInterstitial;
            adSlot = 1;
        } else {
            Log.d(TAG, "Showing Interstitial 2");
            slotName = "High";
            current = highInterstitial;
            adSlot = 2;
        }

        Analytics.logEvent("Int0_Show_Called");

        if (current != null) {
            // The callback is attached before show() so the dismiss, failure and shown events
            // reach it.
            current.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public final void onAdDismissedFullScreenContent() {
                    interstitialDisplaying = false;
                    try {
                        // The caller's continuation runs before the slot is cleared and before any
                        // reload begins.
                        callable.call();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    clearInterstitial(activity, reloadAfterShow, adSlot);
                }

                @Override
                public final void onAdFailedToShowFullScreenContent(AdError adError) {
                    Analytics.logEvent("Int0_Failed_To_Show");
                    Analytics.logEvent("Int0_Failed_To_Show_" + slotName);
                    interstitialDisplaying = false;
                    try {
                        callable.call();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    clearInterstitial(activity, reloadAfterShow, adSlot);
                }

                @Override
                public final void onAdShowedFullScreenContent() {
                    interstitialShown = true;
                    Analytics.logEvent("Int0_Shown");
                    // Event names combine slot and placement; for example, slot High with
                    // placement "home" logs Int0_Shown_High_home.
                    Analytics.logEvent("Int0_Shown_" + slotName + "_" + placementName);
                }
            });

            interstitialDisplaying = true;
            current.show(activity);
        } else {
            // With no ad in the chosen slot, the callable runs immediately, the slot is cleared
            // and reloading may start, so a later call can find an ad.
            try {
                callable.call();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            clearInterstitial(activity, reloadAfterShow, adSlot);

            // The logged reason separates "no connection" from "no ad while online", and each
            // event is also tagged with the placement.
            if (NetworkUtils.isOnline(activity)) {
                Analytics.logEvent("Int0_No_Available");
                Analytics.logEvent("Int0_No_Available_" + placementName);
            } else {
                Analytics.logEvent("Int0_No_Net");
                Analytics.logEvent("Int0_No_Net_" + placementName);
            }
        }
    }
}
