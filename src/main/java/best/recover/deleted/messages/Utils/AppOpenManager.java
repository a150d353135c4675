/*
 * Loads and shows a full-screen app-open ad whenever the whole app process comes back to the
 * foreground. The constructor hooks the object into two places. The per-activity callbacks keep
 * currentActivity pointing at the latest started or resumed activity. The process lifecycle's
 * ON_START runs onStart, which counts the start in preferences and calls showAdIfAvailable. That
 * method either shows the cached ad on currentActivity or falls back to loadAd to fetch one.
 * Dismissing a shown ad clears the cached reference and loads the next one, so the appOpenAd field
 * holds at most one ad.
 */
package best.recover.deleted.messages.Utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import analytics.Analytics;

import best.recover.deleted.messages.Activities.MyApplication;
import best.recover.deleted.messages.R;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.recovery.InterstitialAds;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Static, so all instances share it. It is set when the ad actually appears and cleared on
     * dismissal, which stops showAdIfAvailable from starting a second ad over a visible one.
     */
    public static boolean isShowingAd = false;
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Static and assigned only by the first constructor call. Later constructions see it non-null
     * and register nothing, so only the first instance receives lifecycle events.
     */
    public static MyApplication application;
    public Activity currentActivity;
    /**
     * Wall-clock milliseconds when appOpenAd arrived; it stays 0 until the first successful load.
     */
    public long loadTime = 0;

    public AppOpenManager(MyApplication myApplication) {
        if (application == null) {
            application = myApplication;
            // Unregistering before registering keeps this object from being registered twice.
            application.unregisterActivityLifecycleCallbacks(this);
            application.registerActivityLifecycleCallbacks(this);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        }
    }

    public final void loadAd() {
        // The event name carries the current availability, for example "AppOpen_fetchAd_true" when
        // a fresh ad is already cached.
        Analytics.logEvent("AppOpen_fetchAd_" + isAdAvailable());
        // Without a current activity the subscription preference cannot be read, so it stays false
        // and the load may still proceed.
        Boolean isSubscribe = false;
        if (currentActivity != null) {
            isSubscribe = currentActivity
                    .getSharedPreferences("CHECKSUBSCRIBE", Context.MODE_PRIVATE)
                    .getBoolean("CheckSubscribe", false);
        }

        Boolean show_app_open = Analytics.getBoolean("show_app_open", true);
        // Any one of these stops the load: a fresh ad is already cached, the remote flag
        // show_app_open is false, or the stored subscribe flag is true.
        if (isAdAvailable() || !show_app_open || isSubscribe)
            return;

        // The callback only stores the ad and its load time and shows nothing; a later
        // showAdIfAvailable picks it up. A failed load leaves appOpenAd and loadTime as they were.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
                Analytics.logEvent("AppOpen_onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Analytics.logEvent("AppOpen_onAdFailedToLoad");
            }
        };
        Analytics.logEvent("AppOpen_load");
        AdRequest request = new AdRequest.Builder().build();
        // Loads with the application context rather than an activity, so fetching does not depend
        // on currentActivity.
        AppOpenAd.load(application, application.getString(R.string.app_open_ad), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public final boolean isAdAvailable() {
        Date d = new Date();
        Long t = d.getTime();
        // Example: an ad loaded at t=1,000,000 and checked at 15,399,999 is 14,399,999 ms old, so
        // it is available; at 15,400,000 it is exactly 14,400,000 ms old and counts as stale.
        if (appOpenAd != null) {
            // A loaded ad is used for at most four hours
            return (t - loadTime) < 14400000L;
        }
        return false;
    }

    public final void showAdIfAvailable(final boolean isFromSplash) {

        // While an ad is on screen, isAdAvailable is still true because appOpenAd is only cleared
        // on dismissal. So the loadAd call here returns early instead of fetching a duplicate.
        if (isShowingAd || !isAdAvailable()) {
            Analytics.logEvent("AppOpen_NotAvailable");
            Analytics.logEvent("APP_OPEN_NOT_AVAILABLE");
            loadAd();
            return;
        }

        // On the splash screen a ready ad is neither shown nor reloaded; the cached ad is kept for
        // a later start.
        if (isFromSplash) {
            return;
        }
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The reference must be cleared before loadAd, otherwise isAdAvailable would still
                // report the old ad and the new load would be skipped.
                appOpenAd = null;
                isShowingAd = false;
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show leaves isShowingAd false and appOpenAd still set, so the next
                // start may try the same ad again.
                Analytics.logEvent("AppOpen_onAdFailedToShow" + adError.getCode());
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // The flag is set only once the ad is on screen, not when show is called.
                isShowingAd = true;
                Analytics.logEvent("APP_OPEN_SHOWN");
                Analytics.logEvent("AppOpen_onAdShowed");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Analytics.logEvent("APP_OPEN_CLICKED");
            }
        };
        Analytics.logEvent("AppOpen_show");

        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        // When reached through onStart, currentActivity has already been checked for null.
        appOpenAd.show(currentActivity);
    }

    /**
     * Called by the process lifecycle when the app as a whole becomes visible, not on each switch
     * between activities.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (currentActivity != null) {
            // Counts every foreground start in PREFERENCE2, including starts where no ad is shown.
            // commit writes the value synchronously.
            long count = currentActivity.getSharedPreferences("PREFERENCE2", Context.MODE_PRIVATE).getLong("appOpenAdCount", 0);
            currentActivity.getSharedPreferences("PREFERENCE2", Context.MODE_PRIVATE).edit().putLong("appOpenAdCount", count + 1).commit();
            Analytics.logEvent("AppOpen_onStart");
            // No app-open ad is attempted while an interstitial is displaying, so two full-screen
            // ads never stack.
            if (!InterstitialAds.interstitialDisplaying) {
                // With the remote flag show_app_open_with_delay set, the calling thread sleeps 80
                // ms before the show attempt.
                if (Analytics.getBoolean("show_app_open_with_delay", false)) {
                    try {
                        Thread.sleep(80);
                        Analytics.logEvent("AppOpen_showAdIfAvailable");
                        // Decides the splash case by the activity's simple class name: only a
                        // class named exactly SplashScreen passes true.
                        showAdIfAvailable(currentActivity.getClass().getSimpleName().equals("SplashScreen"));
                    } catch (Exception e) {
                    }
                } else {
                    Analytics.logEvent("AppOpen_showAdIfAvailable");
                    showAdIfAvailable(currentActivity.getClass().getSimpleName().equals("SplashScreen"));
                }
            }
        }
    }

    @Override
    public final void onActivityPreCreated(@androidx.annotation.NonNull Activity activity, @androidx.annotation.Nullable Bundle bundle) {
        Application.ActivityLifecycleCallbacks.super.onActivityPreCreated(activity, bundle);
    }

    @Override
    public final void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityPostCreated(@androidx.annotation.NonNull Activity activity, @androidx.annotation.Nullable Bundle bundle) {
        Application.ActivityLifecycleCallbacks.super.onActivityPostCreated(activity, bundle);
    }

    @Override
    public final void onActivityPreStarted(@androidx.annotation.NonNull Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPreStarted(activity);
    }

    @Override
    public final void onActivityPostStarted(@androidx.annotation.NonNull Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPostStarted(activity);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Both started and resumed overwrite currentActivity, so it tracks the activity that most
        // recently came forward.
        currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivityPreStopped(@androidx.annotation.NonNull Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPreStopped(activity);
    }

    @Override
    public final void onActivityPostStopped(@androidx.annotation.NonNull Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPostStopped(activity);
    }

    @Override
    public final void onActivityPreResumed(@androidx.annotation.NonNull Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPreResumed(activity);
    }

    @Override
    public final void onActivityPostResumed(@androidx.annotation.NonNull Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPostResumed(activity);
    }

    @Override
    public final void onActivityPrePaused(@androidx.annotation.NonNull Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPrePaused(activity);
    }

    @Override
    public final void onActivityPostPaused(@androidx.annotation.NonNull Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPostPaused(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityPreSaveInstanceState(@androidx.annotation.NonNull Activity activity, @androidx.annotation.NonNull Bundle bundle) {
        Application.ActivityLifecycleCallbacks.super.onActivityPreSaveInstanceState(activity, bundle);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityPostSaveInstanceState(@androidx.annotation.NonNull Activity activity, @androidx.annotation.NonNull Bundle bundle) {
        Application.ActivityLifecycleCallbacks.super.onActivityPostSaveInstanceState(activity, bundle);
    }

    @Override
    public final void onActivityPreDestroyed(@androidx.annotation.NonNull Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPreDestroyed(activity);
    }

    @Override
    public final void onActivityPostDestroyed(@androidx.annotation.NonNull Activity activity) {
        Application.ActivityLifecycleCallbacks.super.onActivityPostDestroyed(activity);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Cleared only when the tracked activity itself is destroyed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
