/*
 * Consent form dismissal callback that does nothing, so any FormError passed to it is ignored.
 */
package app.core;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    @Override
    public final void onConsentFormDismissed(FormError formError) {
    }
}
