/*
 * Consent-form dismissal callback that hands control back to SplashScreen. After the form closes
 * it reads the screen's consentInfo and calls either loadAds or startCountdown, so exactly one of
 * the two paths continues the splash.
 */
package app.core;

import android.util.Log;

import best.recover.deleted.messages.Activities.SplashScreen;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Runs when the consent form closes or is skipped. Ads load only if consent allows, and otherwise
 * the splash countdown starts.
 */
public final class SplashConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {

    /**
     * The screen whose consent state and next step this listener uses; set once in the
     * constructor.
     */
    public final SplashScreen splashScreen;

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        // A null formError means no error occurred. Either way, canRequestAds below decides which
        // path runs.
        if (formError != null) {
            Log.d("String123aa", formError.getMessage() + "::" + formError.getErrorCode());
        }
        if (this.splashScreen.consentInfo.canRequestAds()){
            this.splashScreen.loadAds();
            Log.d("String123aa", "canRequestAds:true");
        }else{
            this.splashScreen.startCountdown(4000);
            Log.d("String123aa", "canRequestAds:false");
        }

    }

    public SplashConsentFormListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }
}
