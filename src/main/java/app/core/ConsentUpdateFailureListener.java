/*
 * Handles a failed consent-information update on the splash screen. It logs the form error's
 * message and code, then calls the screen's startCountdown with 4000 instead of showing any
 * consent form.
 */
package app.core;

import android.util.Log;

import best.recover.deleted.messages.Activities.SplashScreen;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    public final SplashScreen splashScreen;

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        SplashScreen yourContext = this.splashScreen;
        Log.d("String123aa", formError.getMessage() + "::" + formError.getErrorCode());
        yourContext.startCountdown(4000);
    }

    public ConsentUpdateFailureListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }
}
