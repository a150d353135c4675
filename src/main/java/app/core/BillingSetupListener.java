/*
 * Reacts to the billing client's connection state for the premium screen. When setup succeeds and
 * SplashScreen.purchases already holds product details, it waits 100 ms on the activity's handler,
 * asks the activity to select a product from that list, then posts a PriceLabelUpdater to fill in
 * the price texts. When the service disconnects, it waits a second and starts a new connection
 * with a fresh listener of its own type, so the cycle repeats until setup finishes.
 */
package app.core;

import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import best.recover.deleted.messages.Activities.PremiumActivity;
import best.recover.deleted.messages.Activities.SplashScreen;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

public final class BillingSetupListener implements BillingClientStateListener {
    public final PremiumActivity activity;

    public BillingSetupListener(PremiumActivity premiumActivity) {
        this.activity = premiumActivity;
    }

    @Override
    public final void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // Any result whose response code is not 0 leaves the screen as it was, with no retry.
        if (billingResult.getResponseCode() == 0) {
            // The product list comes from SplashScreen's static field and is not queried here, so
            // a null or empty list means the price labels are never filled.
            List<ProductDetails> productDetailsResultList = SplashScreen.purchases;
            if (productDetailsResultList != null && productDetailsResultList.size() > 0) {

                this.activity.handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        List<ProductDetails> productDetailsList = SplashScreen.purchases;

                        PremiumActivity premiumActivity1 = BillingSetupListener.this.activity;
                        try {
                            // selectProduct must run before the label update because
                            // PriceLabelUpdater reads the activity's selectedProduct. Any
                            // exception thrown while selecting or posting is logged and swallowed.
                            premiumActivity1.selectProduct(productDetailsList);
                            new Handler().postDelayed(new PriceLabelUpdater(premiumActivity1), 1);
                        } catch (Exception e) {
                            Log.d("asdffdssdgrff:err1", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }, 100);
            }
        }
    }

    // Reconnects to the billing service after a second.
    @Override
    public final void onBillingServiceDisconnected() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                PremiumActivity context = BillingSetupListener.this.activity;
                context.billingClient.startConnection(new BillingSetupListener(context));
            }
        }, 1000);
    }
}
