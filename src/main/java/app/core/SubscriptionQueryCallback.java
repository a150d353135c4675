/*
 * Runs once the billing client connects. With an OK result, it starts two asynchronous queries:
 * one for owned subscriptions, handled by SubscriptionChecker, and one for details of three weekly
 * products, stored in SplashScreen.purchases. Each query answers on its own callback, so the
 * results can arrive in either order.
 */
package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

import best.recover.deleted.messages.Activities.SplashScreen;
import best.recover.deleted.messages.R;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Arrays;

public final class SubscriptionQueryCallback implements BillingClientStateListener {
    /**
     * Client used for the purchases query; the product details query goes through
     * SplashScreen.billingClient instead.
     */
    public final BillingClient billingClient;

    /**
     * Empty, so a dropped connection triggers nothing here.
     */
    @Override
    public final void onBillingServiceDisconnected() {
    }

    public SubscriptionQueryCallback(BillingClient client) {
        this.billingClient = client;
    }

    @Override
    public final void onBillingSetupFinished(@NonNull BillingResult result) {
        // Any code other than 0 (OK) skips both queries, leaving the preference and
        // SplashScreen.purchases unchanged.
        if (result.getResponseCode() == 0) {
            SubscriptionChecker subscriptionChecker = new SubscriptionChecker(0);
            // Check existing subscriptions first; a failure passes an empty list to
            // updateSubscriptionPref.
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), subscriptionChecker);
            // Then query details of the weekly subscription products
            Context context = SplashScreen.instance;
            // SplashScreen.instance must be non-null here, because it resolves the product ID
            // strings.
            QueryProductDetailsParams.Product weekly = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(context.getString(R.string.weekly_subscription)).setProductType("subs").build();
            QueryProductDetailsParams.Product offer = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(context.getString(R.string.weekly_subscription_offer)).setProductType("subs").build();
            QueryProductDetailsParams.Product trial = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(context.getString(R.string.weekly_subscription_trial)).setProductType("subs").build();
            // All three product IDs come from string resources and all are of type subs. The
            // details land in SplashScreen.purchases, an empty list on failure.
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(Arrays.asList(weekly, offer, trial)).build();
            // Every response replaces SplashScreen.purchases, whatever its result code.
            SplashScreen.billingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> SplashScreen.purchases = productDetailsList);
        }
    }
}
