package app.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import best.recover.deleted.messages.Activities.SplashScreen;
import best.recover.deleted.messages.R;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzu;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Once billing setup succeeds, this refreshes the stored subscription flag and then starts a
 * product details query for three weekly subscription IDs.
 */
public final class SubscriptionQueryCallback implements k3.d_2 {
    public final h2.g_2 billingClient;

    @Override
    public final void b() {
    }

    public SubscriptionQueryCallback(com.android.billingclient.api.a_2 client) {
        this.billingClient = client;
    }

    @Override
    public final void a(@NonNull com.android.billingclient.api.c_2 result) {
        // A setup result with a non-zero code does nothing.
        if (result.a == 0) {
            h2.g_2 stored = this.billingClient;
            SubscriptionChecker subscriptionChecker = new SubscriptionChecker(0);
            com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) stored;
            client.getClass();
            // Check existing subscriptions first
            if (!client.Q()) {
                // Each failure path here logs the error and passes it, with an empty list, to
                // updateSubscriptionPref.
                client.g_4.a(g.a_2.l(2, 9, com.android.billingclient.api.f_2.j));
                SubscriptionChecker.updateSubscriptionPref(com.android.billingclient.api.f_2.j, zzu.zzk());
            } else if (TextUtils.isEmpty("subs")) {
                zzb.zzj("BillingClient", "Please provide a valid product type.");
                client.g_4.a(g.a_2.l(50, 9, com.android.billingclient.api.f_2.e));
                SubscriptionChecker.updateSubscriptionPref(com.android.billingclient.api.f_2.e, zzu.zzk());
            } else if (client.W(new k3.z_2(client, "subs", subscriptionChecker), 30000L, new k3.w_2(client, subscriptionChecker), client.S()) == null) {
                com.android.billingclient.api.c_2 error = client.U();
                client.g_4.a(g.a_2.l(25, 9, error));
                SubscriptionChecker.updateSubscriptionPref(error, zzu.zzk());
            }
            // Then query details of the weekly subscription products
            Context context = SplashScreen.instance;
            com.android.billingclient.api.e_2.b_2.a_2 weeklyBuilder = new com.android.billingclient.api.e_2.b_2.a_2();
            weeklyBuilder.a = context.getString(R.string.weekly_subscription);
            weeklyBuilder.b = "subs";
            com.android.billingclient.api.e_2.b_2 weekly = weeklyBuilder.a();
            com.android.billingclient.api.e_2.b_2.a_2 offerBuilder = new com.android.billingclient.api.e_2.b_2.a_2();
            offerBuilder.a = context.getString(R.string.weekly_subscription_offer);
            offerBuilder.b = "subs";
            com.android.billingclient.api.e_2.b_2 offer = offerBuilder.a();
            com.android.billingclient.api.e_2.b_2.a_2 trialBuilder = new com.android.billingclient.api.e_2.b_2.a_2();
            trialBuilder.a = context.getString(R.string.weekly_subscription_trial);
            trialBuilder.b = "subs";
            // All three product IDs come from string resources and all are of type subs.
            j7.d_2 products = j7.c_2.e(weekly, offer, trialBuilder.a());
            com.android.billingclient.api.e_2.a_2 paramsBuilder = new com.android.billingclient.api.e_2.a_2();
            if (products != null && !products.isEmpty()) {
                HashSet productTypes = new HashSet();
                j7.a_2 listIterator = products.listIterator(0);
                while (listIterator.hasNext()) {
                    com.android.billingclient.api.e_2.b_2 product = (com.android.billingclient.api.e_2.b_2) listIterator.next();
                    // play_pass_subs entries are left out of the type set, so the same-type check
                    // compares only the other types.
                    if (!"play_pass_subs".equals(product.b)) {
                        productTypes.add(product.b);
                    }
                }
                // Mixed product types throw below; here all three are subs.
                if (productTypes.size() <= 1) {
                    paramsBuilder.a = zzu.zzj(products);
                    com.android.billingclient.api.e_2 params = new com.android.billingclient.api.e_2(paramsBuilder);
                    com.android.billingclient.api.a_2 splashClient = SplashScreen.billingClient;
                    BundleDecoder bundleDecoder = new BundleDecoder(0);
                    // Every failure path resets SplashScreen.purchases to an empty list before
                    // returning. On success it is left as is here.
                    if (!splashClient.Q()) {
                        splashClient.g_4.a(g.a_2.l(2, 7, com.android.billingclient.api.f_2.j));
                        SplashScreen.purchases = new ArrayList<>();
                        return;
                    } else if (!splashClient.q) {
                        zzb.zzj("BillingClient", "Querying product details is not supported.");
                        splashClient.g_4.a(g.a_2.l(20, 7, com.android.billingclient.api.f_2.o));
                        SplashScreen.purchases = new ArrayList<>();
                        return;
                    } else if (splashClient.W(new k3.q_2(splashClient, params, bundleDecoder), 30000L, new k3.r(splashClient, bundleDecoder), splashClient.S()) == null) {
                        com.android.billingclient.api.c_2 error = splashClient.U();
                        splashClient.g_4.a(g.a_2.l(25, 7, error));
                        SplashScreen.purchases = new ArrayList<>();
                        return;
                    } else {
                        return;
                    }
                }
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            // A null or empty product list throws.
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
    }
}
