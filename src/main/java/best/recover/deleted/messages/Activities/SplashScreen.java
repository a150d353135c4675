/*
 * Runs the launch screen: onCreate sets up billing, Firebase remote config, usage counters and the
 * consent request, and loadAds starts ad loading once consent allows it. loadAds then calls
 * startCountdown, whose timer shows a percentage on the counter button. Near 92 percent the timer
 * reveals the splash native ad if one is already held in nativeAd, and at the end it turns the
 * button into Continue. Static fields such as instance, billingClient, remoteConfig, analytics and
 * prefsEditor expose shared handles beyond this activity.
 */
package best.recover.deleted.messages.Activities;

import app.core.SplashConsentFormListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import best.recover.deleted.messages.R;
import best.recover.deleted.messages.Utils.AppOpenManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.core.ConsentUpdateFailureListener;
import app.core.SplashAdListener;
import app.core.SplashContinueClickListener;
import app.core.SplashNativeAdLoader;
import app.core.SubscriptionQueryCallback;

import analytics.Analytics;

import java.util.List;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;

import onboarding.permission.PermissionSetupFragment;

import app.recovery.InterstitialAds;

public class SplashScreen extends AppCompatActivity {
    /**
     * Set first thing in onCreate; loadAds and the config listener use it as their Context.
     */
    public static SplashScreen instance;
    public AppOpenManager appOpenManager = null;
    /**
     * Guard that makes loadAds run only once per activity instance, even if it is called again.
     */
    public boolean adsStarted = false;
    public boolean isFirstRun;
    public boolean isSubscribed;
    public NativeAd nativeAd = null;
    public TemplateView splashAdView;
    public MaterialButton counterButton;
    public ConsentInformation consentInfo = null;
    public static BillingClient billingClient;
    public static FirebaseRemoteConfig remoteConfig;
    public static FirebaseAnalytics analytics;
    public static SharedPreferences.Editor prefsEditor;
    public static List<ProductDetails> purchases;
    public TextView adHelperText;

    public void loadAds() {
        if (adsStarted) return;
        adsStarted = true;
        MobileAds.initialize(this);
        InterstitialAds.loadInterstitials(instance);
        // The splash native ad is requested only on later launches, only for non-subscribers, and
        // only if the flag saved by an earlier remote config fetch allows it.
        if (!isFirstRun) {
            isSubscribed = instance.getSharedPreferences("CHECKSUBSCRIBE", 0).getBoolean("CheckSubscribe", false);
            Boolean showSplashNativeFromSecond = instance.getSharedPreferences("PREFERENCE2", 0).getBoolean("showSplashNativeFromSecond", false);
            if (!isSubscribed && showSplashNativeFromSecond)
            {                AdRequest adRequest = new AdRequest.Builder().build();
                String splashAdId = instance.getResources().getString(R.string.native_ad_id_splash);
                String splash = isFirstRun ? instance.getResources().getString(R.string.native_ad_id_first_splash) : splashAdId;
                new AdLoader.Builder(instance, splash)
                        .forNativeAd(new SplashNativeAdLoader(this))
                        .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(1).build())
                        .withAdListener(new SplashAdListener())
                        .build()
                        .loadAd(adRequest);
            }}

        // The subscription flag is read again here. The app open manager exists only for
        // non-subscribers when the application instance is set, and onCreate's config listener
        // loads its ad only if the manager exists by then.
        if (!(isSubscribed = getSharedPreferences("CHECKSUBSCRIBE", 0).getBoolean("CheckSubscribe", false)))
            if(MyApplication.instance != null) appOpenManager = new AppOpenManager(MyApplication.instance);

        startCountdown(8500);
    }

    public void startCountdown(long time) {
        adHelperText.setText(R.string.action_show_ad);
        // Subscribers get a 4000 ms countdown whatever was passed in, against the 8500 ms loadAds
        // asks for.
        if(isSubscribed = getSharedPreferences("CHECKSUBSCRIBE", 0).getBoolean("CheckSubscribe", false)) {
            time = 4000;
        }
        long totalMs = time;
        new SplashScreenTimer(this, totalMs) {

            @Override
            public void onFinish() {
                // The click listener is attached only here, once the countdown has ended.
                counterButton.setText("Continue");
                adHelperText.setText("This Action May Contain Ads");
                counterButton.setOnClickListener(new SplashContinueClickListener(this));
            }

            @Override
            public void onTick(long l) {
                // Percent elapsed is computed from the remaining time l with integer division. For
                // 8500 ms the step is 85 ms, so l = 680 gives (8500 - 680) / 85 = 92. totalMs must
                // be at least 100, or totalMs/100 is zero and the division throws.
                Long percentage = (totalMs-l)/(totalMs/100);
                counterButton.setText(percentage+"%");
                // At 92 percent the ad slot is filled if nativeAd has arrived; otherwise only the
                // miss is logged, and onFinish does not retry.
                if(percentage ==92)
                {
                    Analytics.logEvent("tickOnFinish");
                    if(nativeAd!=null && splashAdView!=null) {
                        Analytics.logEvent("tickOF_adAvailable");
                        splashAdView.setStyles(new NativeTemplateStyle());
                        splashAdView.setNativeAd(nativeAd);
                        InterstitialAds.styleNativeAd(splashAdView);
                        splashAdView.setVisibility(View.VISIBLE);
                    }
                    else {
                        Analytics.logEvent("tickOF_adNotAvailable");
                    }

                }
            }
        }.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that static access through instance works from the
        // start.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        splashAdView = findViewById(R.id.splashAdView);
        counterButton = findViewById(R.id.counter);
        adHelperText = findViewById(R.id.adHelperText);

        // Resets the static interstitial state on every splash launch, so flags left in the
        // process from an earlier session do not carry over.
        InterstitialAds.interstitialShown = false;
        InterstitialAds.highFallbackEnabled = false;
        InterstitialAds.loadingHigh = false;
        InterstitialAds.loadingLow = false;
        InterstitialAds.loadingBackup = false;
        // Purchase updates are ignored here; only the connection callback receives billingClient.
        PurchasesUpdatedListener contextBundleDecoder = (billingResult, list) -> { };
        if(instance==null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        billingClient = BillingClient.newBuilder(instance).setListener(contextBundleDecoder).enablePendingPurchases().build();
        billingClient.startConnection(new SubscriptionQueryCallback(billingClient));
        // Editor for the CHECKSUBSCRIBE file, which holds the CheckSubscribe flag that the rest of
        // this activity reads.
        prefsEditor = getSharedPreferences("CHECKSUBSCRIBE", 0).edit();
        // Defaults to true when the key is absent, so a fresh install counts as a first run.
        isFirstRun = instance.getSharedPreferences("PREFERENCE2", 0).getBoolean("isFirstRun", true);
        FirebaseApp.initializeApp(getApplicationContext());
        analytics  = FirebaseAnalytics.getInstance(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // The fetch interval comes from a string resource. A non-numeric value throws
        // NumberFormatException, and a negative one is rejected below.
        long minFetchInterval = Long.parseLong(getResources().getString(R.string.min_time));
        if (minFetchInterval < 0) {
            throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. "
                    + minFetchInterval + " is an invalid argument");
        }
        settingsBuilder.setMinimumFetchIntervalInSeconds(minFetchInterval);
        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // Fetch and activate remote config. The completion listener is bound to this activity,
        // so it is dropped if the activity stops before the fetch completes.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, (t) -> {
            if (t.isSuccessful()) {
                // Remote values override the ad pacing counters, and the current values serve as
                // defaults. Math.toIntExact throws ArithmeticException if a remote value exceeds
                // the int range.
                InterstitialAds.lowAdWaitCount = Math.toIntExact(Analytics.getLong("actions_before_inter", (long) InterstitialAds.lowAdWaitCount));
                InterstitialAds.highAdWaitCount = Math.toIntExact(Analytics.getLong("actions_before_iap", (long) InterstitialAds.highAdWaitCount));
                SharedPreferences prefs = getSharedPreferences("PREFERENCE2", 0);
                // Saved for loadAds, which reads it from preferences. A loadAds call made earlier
                // in this launch has already used the previously stored value.
                prefs.edit().putBoolean("showSplashNativeFromSecond", Analytics.getBoolean("show_splash_native_from_second", false)).apply();
                InterstitialAds.highAdAllowed = true;
                InterstitialAds.loadInterstitials(instance);
                // The app open ad loads only if loadAds has already created the manager. It is
                // skipped on a first run when app_open_first_skip is true.
                if (appOpenManager != null && !(isFirstRun && Analytics.getBoolean("app_open_first_skip", false))) { appOpenManager.loadAd(); }
                Analytics.logEvent("remote_config_init_success");
            } else Analytics.logEvent("remote_config_init_failed");
        });
        // Launch counter in usage_stats; commit() writes synchronously, so UsageReportActivity
        // reads the updated count.
        Long appOpenCount = this.getSharedPreferences("usage_stats",MODE_PRIVATE).getLong("appOpenCount",0);
        this.getSharedPreferences("usage_stats",MODE_PRIVATE).edit().putLong("appOpenCount",appOpenCount+1).commit();

        if (!isFirstRun && PermissionSetupFragment.allPermissionsGranted(instance))
            Analytics.logEvent("Splash_Screen_Regular");
        if (isFirstRun) {
            Analytics.logEvent("Splash_Screen_first_open");
            // Records the first-run time, from which UsageReportActivity derives its day count.
            this.getSharedPreferences("usage_stats",MODE_PRIVATE).edit().putLong("downloadDate",System.currentTimeMillis()).commit();
        }
        else if (!PermissionSetupFragment.allPermissionsGranted(instance))
            Analytics.logEvent("Splash_Screen_open_without_permission");

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
        .setTagForUnderAgeOfConsent(false)
                .build();
        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        consentInfo.requestConsentInfoUpdate(
                this,
                params,
                // The form is loaded and shown only if required. The outcome always goes to
                // SplashConsentFormListener.
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, new SplashConsentFormListener(this)),
                new ConsentUpdateFailureListener(this));

        // canRequestAds reflects consent already stored in earlier sessions, so returning users
        // start ads without waiting for the update. adsStarted stops any later call from loading a
        // second time.
        if(consentInfo.canRequestAds())
        {loadAds();}

    }

}
