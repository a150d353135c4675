/*
 * Shows a subscription paywall, wires the Play Billing client to buy and consume the chosen weekly
 * product, and decides which screen comes next when the paywall is closed. onCreate reads the
 * launch-source flags from the intent extras, styles the screen from Analytics flags, and starts
 * the billing connection. selectProduct fills selectedProduct, which the subscribe button needs
 * before it does anything. A successful purchase is consumed, recorded in the CHECKSUBSCRIBE
 * preferences and confirmed with a dialog that leads to MainActivity, while closing the paywall
 * goes through navigateNext.
 */
package best.recover.deleted.messages.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import best.recover.deleted.messages.R;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.recovery.NetworkUtils;

import java.util.Collections;
import java.util.List;

import app.core.BillingSetupListener;

import analytics.Analytics;

public class PremiumActivity extends AppCompatActivity {

  public static final int DEFAULT_INDEX = 0;
  public Boolean fromSplashFlag;
  public MaterialButton subscribeButton;
  public BillingClient billingClient;
  public PremiumActivity premiumContext;
  public MaterialCardView backPressCard;
  public Handler handler;
  public Boolean fromSecondSplashFlag;
  /**
   * Launch-source flags read once in onCreate; navigateNext unboxes them, so it must not run
   * before onCreate has set them.
   */
  public Boolean fromOnboardingFlag, firstRunFlag, fromNavFlag;
  /**
   * Shared by onCreate and the purchase listener; the listener's apply call is what persists the
   * values written through it.
   */
  public SharedPreferences.Editor prefsEditor;
  /**
   * Stays null until selectProduct finds a matching product id, and while null the subscribe
   * button ignores clicks.
   */
  public ProductDetails selectedProduct = null;
  public TextView pricingText, offerPriceText, privacy;
  public LinearLayout statusContainer, noInternetLayout, policy_text;


  /**
   * Returns the formatted price of the pricing phase at index within the product's first
   * subscription offer, so index 0 gives the first phase's price; a null product yields an empty
   * string, and an index past the phase list makes List.get throw.
   */
  public static String getOfferToken(PremiumActivity activity, int index, ProductDetails product) {
    String offerToken = "";
    if (product == null) {
      return offerToken;
    }
    offerToken = product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(index).getFormattedPrice();
    return offerToken;
  }

  /**
   * Maps the first pricing phase's billing period, an ISO 8601 duration, to a label: "P3D" gives
   * "3-day", and both "P7D" and "P1W" give "7-day". Any other period, such as "P1M", returns an
   * empty string.
   */
  public static String getTrialPeriodLabel(PremiumActivity activity, ProductDetails product) {
    String retrunStringForBasePlanTimePeriod = "";
    String basePlanTimePeriod = product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
    if (basePlanTimePeriod.equals("P3D")) {
      retrunStringForBasePlanTimePeriod = "3-day";
    } else if (basePlanTimePeriod.equals("P4D")) {
      retrunStringForBasePlanTimePeriod = "4-day";
    } else if (basePlanTimePeriod.equals("P6D")) {
      retrunStringForBasePlanTimePeriod = "6-day";
    } else if (basePlanTimePeriod.equals("P7D") || basePlanTimePeriod.equals("P1W")) {
      retrunStringForBasePlanTimePeriod = "7-day";
    }
    return retrunStringForBasePlanTimePeriod;
  }

  /**
   * Picks the next screen from the launch flags, checked in this order: onboarding goes to
   * OnBoardingScreenActivity, first run goes to LanguagesActivity, and a second-splash launch goes
   * to LanguagesActivity when show_language_after_second_splash is on. A plain splash launch goes
   * to UsageReportActivity or MainActivity depending on show_stats_regular. If none of these
   * apply, nothing is started and the paywall just finishes.
   */
  public final void navigateNext() {
    if (!this.fromOnboardingFlag) {
      if (this.firstRunFlag.booleanValue()) {
        Intent i = new Intent(this.premiumContext, LanguagesActivity.class);
        i.putExtra("firstRun", this.firstRunFlag);
        i.putExtra("fromNav", this.fromNavFlag);
        this.premiumContext.startActivity(i);
      } else if (!this.fromSecondSplashFlag || !Analytics.getBoolean("show_language_after_second_splash", Boolean.valueOf(false))) {
        if (this.fromSplashFlag) {
          if (Analytics.getBoolean("show_stats_regular", Boolean.valueOf(true))) {
            this.premiumContext.startActivity(new Intent(this.premiumContext, UsageReportActivity.class));
          } else {
            this.premiumContext.startActivity(new Intent(this.premiumContext, MainActivity.class));
          }
        }
      } else {
        // fromNav is forced to false here, whatever this activity itself received.
        Intent i2 = new Intent(this, LanguagesActivity.class);
        i2.putExtra("firstRun", this.firstRunFlag);
        i2.putExtra("fromNav", false);
        i2.putExtra("fromSecondSplash", true);
        startActivity(i2);
      }
    } else {
      Intent i3 = new Intent(this.premiumContext, OnBoardingScreenActivity.class);
      i3.putExtra("firstRun", this.firstRunFlag);
      i3.putExtra("fromNav", this.fromNavFlag);
      this.premiumContext.startActivity(i3);
    }
    // Runs on every path, so the paywall always closes after navigating, even when no new activity
    // was started.
    finish();
  }

  @Override
  public final void onBackPressed() {
    // With allow_premium_back_press off, the back key does nothing and the cross button is the
    // only way out.
    if (Analytics.getBoolean("allow_premium_back_press", Boolean.valueOf(true))) {
      super.onBackPressed();
      Analytics.logEvent("PREMIUM_CLOSE_BACK");
      navigateNext();
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_premium);

    // Marks CheckSubscribe as true in the editor; the value is only persisted when apply is called
    // in the purchase listener.
    this.prefsEditor = getSharedPreferences("CHECKSUBSCRIBE", 0).edit();
    this.prefsEditor.putBoolean("CheckSubscribe", true);

    this.backPressCard = findViewById(R.id.backpress);
    this.subscribeButton = findViewById(R.id.subscribeBtn);

    this.pricingText = findViewById(R.id.pricing);
    this.offerPriceText = findViewById(R.id.offerPrice);
    this.privacy = findViewById(R.id.privacy);
    this.statusContainer = findViewById(R.id.status_iap_container);
    this.noInternetLayout = findViewById(R.id.notInternetConnectionLayout);
    this.policy_text = findViewById(R.id.policy_line);


    this.premiumContext = this;

    // Defaults are set before the extras are read, so every flag is a non-null false when the
    // intent carries no extras.
    this.fromSplashFlag = Boolean.valueOf(false);
    this.fromSecondSplashFlag = Boolean.valueOf(false);
    this.fromNavFlag = Boolean.valueOf(false);
    this.firstRunFlag = Boolean.valueOf(false);
    this.fromOnboardingFlag = Boolean.valueOf(false);
    if (getIntent().getExtras() != null) {
      this.fromNavFlag = Boolean.valueOf(getIntent().getExtras().getBoolean("fromNav", false));
      this.firstRunFlag = Boolean.valueOf(getIntent().getExtras().getBoolean("firstRun", false));
      this.fromOnboardingFlag = Boolean.valueOf(getIntent().getExtras().getBoolean("fromOnboardingLanguage", false));
      this.fromSplashFlag = Boolean.valueOf(getIntent().getExtras().getBoolean("fromSplash", false));
      this.fromSecondSplashFlag = Boolean.valueOf(getIntent().getExtras().getBoolean("fromSecondSplash", false));
    }

    // The back card is pinned to the left unless iap_cross_position holds some value other than
    // "left".
    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) backPressCard.getLayoutParams();
    if (Analytics.getString("iap_cross_position", "left").equals("left")) {
      param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    } else {
      param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    }
    if (Analytics.getBoolean("show_status_on_bottom_nav", Boolean.valueOf(false))) {
      this.statusContainer.setVisibility(View.VISIBLE);
    } else {
      this.statusContainer.setVisibility(View.GONE);
    }
    this.backPressCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Analytics.logEvent("PREMIUM_CLOSE_CROSS");
        PremiumActivity.this.navigateNext();
      }
    });

    this.subscribeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PremiumActivity premiumActivity = PremiumActivity.this;
        ProductDetails productDetails = premiumActivity.selectedProduct;
        // Uses the offer token of the first subscription offer; if selectProduct has not matched
        // anything, the click is ignored.
        if (productDetails != null) {
          // Launch the purchase flow for the selected subscription's first offer
          BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
              .setProductDetails(productDetails)
              .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
              .build();
          BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params)).build();
          premiumActivity.billingClient.launchBillingFlow(premiumActivity.premiumContext, flowParams);
          Analytics.logEvent("PREMIUM_BUTTON_CLICK");
        }
      }
    });

    this.privacy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/privacy/"));
        PremiumActivity.this.startActivity(browserIntent);
      }
    });
    // The policy line is visible by default and is hidden unless show_policy_on_IAP is true.
    if (!Analytics.getBoolean("show_policy_on_IAP", Boolean.valueOf(false))) {
      this.policy_text.setVisibility(View.GONE);
    }
    this.handler = new Handler();
    PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
      @Override
      public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // Response code 0 is BillingResponseCode.OK; on any other code, or a null list, nothing
        // happens and the paywall stays open.
        if (billingResult.getResponseCode() == 0 && list != null) {
          // Every purchase in the list gets its own analytics event, consume call, preference
          // write and success dialog.
          for (Purchase purchase : list) {
            Analytics.logEvent("PREMIUM_SUCCESS");
            PremiumActivity premiumActivity = PremiumActivity.this;
            // Consume the purchase token through the billing client
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            premiumActivity.billingClient.consumeAsync(consumeParams, (consumeResult, token) -> { });
            PremiumActivity.this.prefsEditor.putBoolean("CheckSubscribe", true);
            PremiumActivity.this.prefsEditor.apply();
            Dialog returnDialogObject = new Dialog(PremiumActivity.this.premiumContext);
            returnDialogObject.requestWindowFeature(1);
            // The dialog cannot be cancelled, so its OK button is the only way out, and that
            // button opens MainActivity.
            returnDialogObject.setCancelable(false);
            returnDialogObject.setContentView(R.layout.peyment_successfully_dailog);
            returnDialogObject.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            ((MaterialButton) returnDialogObject.findViewById(R.id.okBtn)).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                returnDialogObject.dismiss();
                PremiumActivity.this.startActivity(new Intent(PremiumActivity.this.premiumContext, MainActivity.class));
              }
            });
            returnDialogObject.show();
          }
        }
      }
    };
    // The purchase listener must be attached when the client is built, before startConnection
    // runs, so that updates from launchBillingFlow reach it.
    this.billingClient = BillingClient.newBuilder(this).setListener(purchaseListener).enablePendingPurchases().build();
    this.billingClient.startConnection(new BillingSetupListener(this));
    // The billing connection is started either way. When the device is online, only the
    // no-internet layout is hidden and the pricing stays visible.
    if (NetworkUtils.isNetworkAvailable(this)) {
      this.noInternetLayout.setVisibility(View.GONE);
      return;
    }
    // When offline, the prices and the subscribe button are hidden so no purchase can be started.
    this.pricingText.setVisibility(View.GONE);
    this.offerPriceText.setVisibility(View.GONE);
    this.subscribeButton.setVisibility(View.GONE);
    this.noInternetLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Chooses the product whose id matches the string resource for the current iap_type. The first
   * match wins, and if nothing matches (including an empty list), selectedProduct keeps its
   * previous value.
   */
  public final void selectProduct(List<ProductDetails> productDetailsList) {
    if (Analytics.getString("iap_type", "").equals("offer")) {
      for (ProductDetails product : productDetailsList) {
        if (product.getProductId().equals(this.premiumContext.getString(R.string.weekly_subscription_offer))) {
          this.selectedProduct = product;
          return;
        }
      }
    } else if (Analytics.getString("iap_type", "").equals("trial")) {
      for (ProductDetails trialProduct : productDetailsList) {
        if (trialProduct.getProductId().equals(this.premiumContext.getString(R.string.weekly_subscription_trial))) {
          this.selectedProduct = trialProduct;
          return;
        }
      }
    } else {
      // Any other iap_type, including the default empty value, falls back to the plain
      // weekly_subscription id.
      for (ProductDetails product2 : productDetailsList) {
        if (product2.getProductId().equals(this.premiumContext.getString(R.string.weekly_subscription))) {
          this.selectedProduct = product2;
          return;
        }
      }
    }
  }
}
