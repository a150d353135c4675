/*
 * Turns a purchases query result into the CheckSubscribe preference, written through
 * SplashScreen's shared editor.
 */
package app.core;

import best.recover.deleted.messages.Activities.SplashScreen;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

/**
 * Receives the owned subscriptions and stores whether there is any; kind is kept as given.
 */
public final class SubscriptionChecker implements PurchasesResponseListener {
    public final int kind;

    public SubscriptionChecker(int i) {
        this.kind = i;
    }

    public static void updateSubscriptionPref(BillingResult result, List list) {
        // Only response code 0 (OK) updates the preference; any other code leaves the stored value
        // as it was. For example, one owned subscription writes true, and an empty list writes
        // false.
        if (result.getResponseCode() == 0) {
            if (list.size() > 0) {
                // apply saves in the background without blocking the calling thread.
                SplashScreen.prefsEditor.putBoolean("CheckSubscribe", true).apply();
            } else {
                SplashScreen.prefsEditor.putBoolean("CheckSubscribe", false).apply();
            }
        }
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        updateSubscriptionPref(result, purchases);
    }
}
