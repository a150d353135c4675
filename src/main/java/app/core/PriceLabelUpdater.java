/*
 * Fills the premium screen's price text and button label according to the configured "iap_type"
 * string. "offer" shows an introductory price plus a line about the trial and weekly renewal,
 * "trial" shows a free-trial line, and any other value shows a plain weekly price. Prices come
 * from getOfferToken on the activity's selectedProduct, so a product must be selected first.
 */
package app.core;

import android.widget.TextView;

import best.recover.deleted.messages.Activities.PremiumActivity;

import analytics.Analytics;

public final class PriceLabelUpdater implements Runnable {
    public final PremiumActivity activity;

    public PriceLabelUpdater(PremiumActivity premiumActivity) {
        this.activity = premiumActivity;
    }

    @Override
    public final void run() {
        try {
            if (Analytics.getString("iap_type", "").equals("offer")) {
                PremiumActivity context = this.activity;
                // Index 0 gives the first-shown price and index 1 the renewal price. For example,
                // an offer shows "Just " plus the index-0 price, and the pricing line renews at
                // the index-1 price.
                this.activity.offerPriceText.setText("Just " + PremiumActivity.getOfferToken(context, 0, context.selectedProduct));
                PremiumActivity context2 = this.activity;

                this.activity.pricingText.setText("After " + PremiumActivity.getTrialPeriodLabel(context2, context2.selectedProduct) + " trial, renews at " + PremiumActivity.getOfferToken(context2, 1, context2.selectedProduct) + " billed every week");
                this.activity.subscribeButton.setText("Try Now");
            } else if (Analytics.getString("iap_type", "").equals("trial")) {
                PremiumActivity context3 = this.activity;
                this.activity.pricingText.setText("After FREE " + PremiumActivity.getTrialPeriodLabel(context3, context3.selectedProduct) + " Renews at " + PremiumActivity.getOfferToken(context3, 1, context3.selectedProduct) + " billed every week");
                this.activity.subscribeButton.setText("Start Free Trial");
            } else {
                PremiumActivity context4 = this.activity;
                this.activity.pricingText.setText("Just " + PremiumActivity.getOfferToken(context4, 0, context4.selectedProduct) + "/week");
                this.activity.subscribeButton.setText("Start Premium");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
