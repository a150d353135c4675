// Stand-in for Google Play Billing (com.android.billingclient, not served here). It connects at
// once, lists every subscription it is asked about (one offer: a 3-day introductory phase at
// $0.99, then $4.99 a week), finds no purchase, and no purchase flow ever ends in a purchase: the
// flow answers USER_CANCELED. Only a test's own call to ownPurchaseForTest makes it report an
// owned subscription.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BillingClient {
    private static final List<Purchase> OWNED = new ArrayList<>();

    public static void ownPurchaseForTest(Purchase purchase) {
        OWNED.add(purchase);
    }

    /**
     * The context is not used here. The real library binds to the Play Store's billing service
     * through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    public interface ProductType {
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int USER_CANCELED = 1;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here. In the real library it enables support for pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new StandIn(listener);
        }
    }

    private static final class StandIn extends BillingClient {
        private final PurchasesUpdatedListener purchasesListener;
        private final Handler main = new Handler(Looper.getMainLooper());
        private boolean ready;

        StandIn(PurchasesUpdatedListener listener) {
            this.purchasesListener = listener;
        }

        private static BillingResult result(int code) {
            return new BillingResult(code, "");
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            ready = true;
            main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            if (!ready) {
                main.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), Collections.emptyList()));
                return;
            }
            List<Purchase> owned = ProductType.SUBS.equals(params.productType) ? new ArrayList<>(OWNED) : new ArrayList<>();
            main.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned));
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            if (!ready) {
                main.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>()));
                return;
            }
            List<ProductDetails> details = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.productList) {
                List<ProductDetails.PricingPhase> phases = new ArrayList<>();
                phases.add(new ProductDetails.PricingPhase("$0.99", "P3D"));
                phases.add(new ProductDetails.PricingPhase("$4.99", "P1W"));
                List<ProductDetails.SubscriptionOfferDetails> offers = new ArrayList<>();
                offers.add(new ProductDetails.SubscriptionOfferDetails(product.productId + ":offer", phases));
                details.add(new ProductDetails(product.productId, product.productType, offers));
            }
            main.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), details));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            if (!ready) {
                return result(BillingResponseCode.SERVICE_DISCONNECTED);
            }
            if (purchasesListener != null) {
                main.post(() -> purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
            }
            return result(BillingResponseCode.OK);
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            // Answers ITEM_NOT_OWNED for every token, even one from ownPurchaseForTest, and that
            // purchase stays owned. The real library consumes an owned purchase and answers OK.
            main.post(() -> listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken));
        }
    }
}
