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

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.f_2;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzm;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.android.gms.internal.play_billing.zzz;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.recovery.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import billing.BillingLogger;
import billing.BuyIntentCallable;
import billing.BuyIntentExtraParamsCallable;
import billing.ConsumeCallable;
import billing.ConsumeParams;
import billing.ConsumeTimeoutTask;
import billing.PurchaseListener;

import org.json.JSONObject;

import handlers.ConsumeResultHandler;

import app.core.BillingSetupListener;

import analytics.Analytics;

import collections.ItemList;
import collections.ListHelper;

import logging.LogEvents;

public class PremiumActivity extends AppCompatActivity {

  public static final int DEFAULT_INDEX = 0;
  public Boolean fromSplashFlag;
  public MaterialButton subscribeButton;
  public BillingClientImpl billingClient;
  public PremiumActivity premiumContext;
  public MaterialCardView backPressCard;
  public Handler handler;
  public Boolean fromSecondSplashFlag;
  public Boolean fromOnboardingFlag, firstRunFlag, fromNavFlag;
  public SharedPreferences.Editor prefsEditor;
  public ProductDetails selectedProduct = null;
  public TextView pricingText, offerPriceText, privacy;
  public LinearLayout statusContainer, noInternetLayout, policy_text;


  public static String getOfferToken(PremiumActivity activity, int index, ProductDetails product) {
    String offerToken = "";
    if (product == null) {
      return offerToken;
    }
    offerToken = ((ProductDetails
        .PricingPhase) ((ProductDetails.SubscriptionOfferDetails) product
        .h
        .get(0)).b
        .a
        .get(index)).a;
    return offerToken;
  }

  public static String getTrialPeriodLabel(PremiumActivity activity, ProductDetails product) {
    String retrunStringForBasePlanTimePeriod = "";
    String basePlanTimePeriod = ((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) product
        .h
        .get(0)).b
        .a
        .get(0))
        .b;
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
    finish();
  }

  @Override
  public final void onBackPressed() {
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
        if (productDetails != null) {
          // Build the product params for the selected subscription offer
          BillingFlowParams.ProductDetailsParams.Builder b = new BillingFlowParams.ProductDetailsParams.Builder();
          b.a = productDetails;
          if (productDetails.a() != null) {
            productDetails.a().getClass();
            b.b = productDetails.a().a;
          }
          b.b = ((ProductDetails.SubscriptionOfferDetails) productDetails.h.get(0)).a;
          zzm.zzc(b.a, "ProductDetails is required for constructing ProductDetailsParams.");
          zzm.zzc(b.b, "offerToken is required for constructing ProductDetailsParams.");
          ItemList paramsItems = ListHelper.listOf(new BillingFlowParams.ProductDetailsParams(b));
          ArrayList productDetailsParamsList = new ArrayList<>(paramsItems);
          boolean hasProducts = !productDetailsParamsList.isEmpty();
          if (!hasProducts) {
            throw new IllegalArgumentException("Details of the products must be provided.");
          }
          BillingFlowParams.ProductDetailsParams firstParams = (BillingFlowParams.ProductDetailsParams) productDetailsParamsList.get(0);
          for (int i = 0; i < productDetailsParamsList.size(); i++) {
            BillingFlowParams.ProductDetailsParams params = (BillingFlowParams.ProductDetailsParams) productDetailsParamsList.get(i);
            if (params == null) {
              throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
            if (i != 0 && !params.a.d.equals(firstParams.a.d) && !params.a.d.equals("play_pass_subs")) {
              throw new IllegalArgumentException("All products should have same ProductType.");
            }
          }
          String packageName = firstParams.a.b.optString("packageName");
          for (BillingFlowParams.ProductDetailsParams params : (ArrayList<BillingFlowParams.ProductDetailsParams>) productDetailsParamsList) {
            if (!firstParams.a.d.equals("play_pass_subs") && !params.a.d.equals("play_pass_subs")
                && !packageName.equals(params.a.b.optString("packageName"))) {
              throw new IllegalArgumentException("All products must have the same package name.");
            }
          }
          BillingFlowParams flowParams = new BillingFlowParams();
          flowParams.a = hasProducts && !((BillingFlowParams.ProductDetailsParams) productDetailsParamsList.get(0)).a.b.optString("packageName")
              .isEmpty();
          flowParams.b = null;
          flowParams.c = null;
          int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
          boolean hasExternalTransaction = !TextUtils.isEmpty(null);
          if (hasOldPurchase != 0 && hasExternalTransaction) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
          }
          BillingFlowParams.SubscriptionUpdateParams updateParams = new BillingFlowParams.SubscriptionUpdateParams();
          updateParams.a = null;
          updateParams.c = 0;
          updateParams.d = 0;
          updateParams.b = null;
          flowParams.d = updateParams;
          flowParams.f = new ArrayList<>();
          flowParams.g = false;
          flowParams.e = zzu.zzj(productDetailsParamsList);
          BillingClientImpl client = premiumActivity.billingClient;
          Activity launchActivity = premiumActivity.premiumContext;
          // Launches the purchase flow; each failure reports its result to the client and stops here
          launchFlow:
          {
            if (!client.Q()) {
              BillingLogger logger = client.g_4;
              BillingResult notReady = f_2.j;
              logger.log(LogEvents.create(2, 2, notReady));
              client.T(notReady);
            } else {
              ArrayList skuDetailsList = new ArrayList<>();
              skuDetailsList.addAll(flowParams.f);
              List productParams = flowParams.e;
              SkuDetails skuDetails = (SkuDetails) zzz.zza(skuDetailsList, null);
              BillingFlowParams.ProductDetailsParams firstProduct = (BillingFlowParams.ProductDetailsParams) zzz.zza(productParams,
                  null);
              if (skuDetails != null) {
                throw null;
              }
              ProductDetails product = firstProduct.a;
              String productId = product.c;
              String productType = product.d;
              if (productType.equals("subs") && !client.j) {
                zzb.zzj("BillingClient", "Current client doesn't support subscriptions.");
                BillingLogger logger = client.g_4;
                BillingResult unsupported = f_2.l;
                logger.log(LogEvents.create(9, 2, unsupported));
                client.T(unsupported);
              } else {
                BillingFlowParams.SubscriptionUpdateParams update;
                int hasExtraParams;
                if (flowParams.b == null && flowParams.c == null && (update = flowParams.d).b == null && update.c == 0 && update.d == 0
                    && !flowParams.a && !flowParams.g) {
                  hasExtraParams = 0;
                } else {
                  hasExtraParams = 1;
                }
                if (hasExtraParams != 0 && !client.l) {
                  zzb.zzj("BillingClient",
                      "Current client doesn't support extra params for buy intent.");
                  BillingLogger logger = client.g_4;
                  BillingResult unsupported = f_2.f;
                  logger.log(LogEvents.create(18, 2, unsupported));
                  client.T(unsupported);
                } else if (skuDetailsList.size() > 1 && !client.p) {
                  zzb.zzj("BillingClient", "Current client doesn't support multi-item purchases.");
                  BillingLogger logger = client.g_4;
                  BillingResult unsupported = f_2.m;
                  logger.log(LogEvents.create(19, 2, unsupported));
                  client.T(unsupported);
                } else if (!productParams.isEmpty() && !client.q) {
                  zzb.zzj("BillingClient",
                      "Current client doesn't support purchases with ProductDetails.");
                  BillingLogger logger = client.g_4;
                  BillingResult unsupported = f_2.o;
                  logger.log(LogEvents.create(20, 2, unsupported));
                  client.T(unsupported);
                } else {
                  Future future;
                  if (client.l) {
                    boolean pendingPurchasesEnabled = client.m;
                    boolean alternativeBillingEnabled = client.t;
                    String libraryVersion = client.c;
                    Bundle bundle = new Bundle();
                    bundle.putString("playBillingLibraryVersion", libraryVersion);
                    BillingFlowParams.SubscriptionUpdateParams subscriptionUpdate = flowParams.d;
                    int replacementMode = subscriptionUpdate.d;
                    if (replacementMode != 0) {
                      bundle.putInt("prorationMode", replacementMode);
                    } else {
                      int prorationMode = subscriptionUpdate.c;
                      if (prorationMode != 0) {
                        bundle.putInt("prorationMode", prorationMode);
                      }
                    }
                    if (!TextUtils.isEmpty(flowParams.b)) {
                      bundle.putString("accountId", flowParams.b);
                    }
                    if (!TextUtils.isEmpty(flowParams.c)) {
                      bundle.putString("obfuscatedProfileId", flowParams.c);
                    }
                    if (flowParams.g) {
                      bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                    }
                    if (!TextUtils.isEmpty(null)) {
                      bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                    }
                    if (!TextUtils.isEmpty(flowParams.d.a)) {
                      bundle.putString("oldSkuPurchaseToken", flowParams.d.a);
                    }
                    if (!TextUtils.isEmpty(null)) {
                      bundle.putString("oldSkuPurchaseId", null);
                    }
                    if (!TextUtils.isEmpty(flowParams.d.b)) {
                      bundle.putString("originalExternalTransactionId", flowParams.d.b);
                    }
                    if (!TextUtils.isEmpty(null)) {
                      bundle.putString("paymentsPurchaseParams", null);
                    }
                    if (pendingPurchasesEnabled) {
                      bundle.putBoolean("enablePendingPurchases", true);
                    }
                    if (alternativeBillingEnabled) {
                      bundle.putBoolean("enableAlternativeBilling", true);
                    }
                    if (!skuDetailsList.isEmpty()) {
                      ArrayList<String> skuDetailsTokens = new ArrayList<>();
                      new ArrayList<>();
                      new ArrayList<>();
                      new ArrayList<>();
                      new ArrayList<>();
                      Iterator it = skuDetailsList.iterator();
                      if (it.hasNext()) {
                        ((SkuDetails) it.next()).getClass();
                        throw null;
                      }
                      if (!skuDetailsTokens.isEmpty()) {
                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                      }
                      if (skuDetailsList.size() > 1) {
                        ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                        ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                        if (1 < skuDetailsList.size()) {
                          ((SkuDetails) skuDetailsList.get(1)).getClass();
                          throw null;
                        }
                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                      }
                    } else {
                      ArrayList<String> additionalSkus = new ArrayList<>(productParams.size() - 1);
                      ArrayList<String> additionalSkuTypes = new ArrayList<>(productParams.size() - 1);
                      ArrayList<String> skuDetailsTokens = new ArrayList<>();
                      ArrayList<String> offerIdTokens = new ArrayList<>();
                      ArrayList<String> serializedDocIds = new ArrayList<>();
                      int i2 = 0;
                      while (i2 < productParams.size()) {
                        BillingFlowParams.ProductDetailsParams params = (BillingFlowParams.ProductDetailsParams) productParams.get(i2);
                        ProductDetails details = params.a;
                        if (!details.f.isEmpty()) {
                          skuDetailsTokens.add(details.f);
                        }
                        offerIdTokens.add(params.b);
                        if (!TextUtils.isEmpty(details.g)) {
                          serializedDocIds.add(details.g);
                        }
                        if (i2 > 0) {
                          additionalSkus.add(((BillingFlowParams.ProductDetailsParams) productParams.get(i2)).a.c);
                          additionalSkuTypes.add(((BillingFlowParams.ProductDetailsParams) productParams.get(i2)).a.d);
                        }
                        i2++;
                      }
                      bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                      if (!skuDetailsTokens.isEmpty()) {
                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                      }
                      if (!serializedDocIds.isEmpty()) {
                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                      }
                      if (!additionalSkus.isEmpty()) {
                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                      }
                    }
                    if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.n) {
                      BillingLogger logger = client.g_4;
                      BillingResult unsupported = f_2.n;
                      logger.log(LogEvents.create(21, 2, unsupported));
                      client.T(unsupported);
                      break launchFlow;
                    }
                    if (skuDetails != null) {
                      throw null;
                    }
                    int hasPackageName;
                    if (!TextUtils.isEmpty(firstProduct.a.b.optString("packageName"))) {
                      bundle.putString("skuPackageName", firstProduct.a.b.optString("packageName"));
                      hasPackageName = 1;
                    } else {
                      hasPackageName = 0;
                    }
                    if (!TextUtils.isEmpty(null)) {
                      bundle.putString("accountName", null);
                    }
                    Intent intent = launchActivity.getIntent();
                    if (intent == null) {
                      zzb.zzj("BillingClient", "Activity's intent is null.");
                    } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                      String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                      bundle.putString("proxyPackage", proxyPackage);
                      try {
                        bundle.putString("proxyPackageVersion",
                            client.f.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                      } catch (PackageManager.NameNotFoundException ex) {
                        bundle.putString("proxyPackageVersion", "package not found");
                      }
                    }
                    int apiVersion = client.q && !productParams.isEmpty() ? 17 : client.o && hasPackageName != 0 ? 15 : client.m ? 9 : 6;
                    BuyIntentExtraParamsCallable buyIntentCallable = new BuyIntentExtraParamsCallable(client, apiVersion, productId, productType, flowParams, bundle);
                    future = client.W(buyIntentCallable, 5000L, null, client.d);
                  } else {
                    future = client.W(new BuyIntentCallable(client, productId, productType), 5000L, null, client.d);
                  }
                  try {
                    Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                    int responseCode = zzb.zzb(buyIntentBundle, "BillingClient");
                    String debugMessage = zzb.zzf(buyIntentBundle, "BillingClient");
                    if (responseCode != 0) {
                      zzb.zzj("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                      BillingResult billingResult = new BillingResult();
                      billingResult.a = responseCode;
                      billingResult.b = debugMessage;
                      client.g_4.log(LogEvents.create(3, 2, billingResult));
                      client.T(billingResult);
                      break launchFlow;
                    }
                    Intent intent = new Intent(launchActivity, ProxyBillingActivity.class);
                    intent.putExtra("BUY_INTENT",
                        (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                    launchActivity.startActivity(intent);
                  } catch (TimeoutException | CancellationException ex) {
                    zzb.zzk("BillingClient",
                        "Time out while launching billing flow. Try to reconnect", ex);
                    BillingLogger logger = client.g_4;
                    BillingResult timedOut = f_2.k;
                    logger.log(LogEvents.create(4, 2, timedOut));
                    client.T(timedOut);
                    break launchFlow;
                  } catch (Exception ex) {
                    zzb.zzk("BillingClient",
                        "Exception while launching billing flow. Try to reconnect", ex);
                    BillingLogger logger = client.g_4;
                    BillingResult failed = f_2.j;
                    logger.log(LogEvents.create(5, 2, failed));
                    client.T(failed);
                    break launchFlow;
                  }
                  BillingResult successResult = f_2.a;
                }
              }
            }
          }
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
    if (!Analytics.getBoolean("show_policy_on_IAP", Boolean.valueOf(false))) {
      this.policy_text.setVisibility(View.GONE);
    }
    this.handler = new Handler();
    PurchaseListener purchaseListener = new PurchaseListener() {
      @Override
      public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.a == 0 && list != null) {
          for (Purchase purchase : list) {
            Analytics.logEvent("PREMIUM_SUCCESS");
            PremiumActivity premiumActivity = PremiumActivity.this;
            // Consume the purchase token through the billing client
            JSONObject purchaseJson = purchase.c;
            String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
            if (purchaseToken == null) {
              throw new IllegalArgumentException("Purchase token must be set");
            }
            ConsumeParams consumeParams = new ConsumeParams();
            consumeParams.purchaseToken = purchaseToken;
            BillingClientImpl client = premiumActivity.billingClient;
            ConsumeResultHandler resultHandler = new ConsumeResultHandler(1);
            if (!client.Q()) {
              BillingLogger logger = client.g_4;
              BillingResult notReady = f_2.j;
              logger.log(LogEvents.create(2, 3, notReady));
              ConsumeResultHandler.onResult(notReady);
            } else if (TextUtils.isEmpty(consumeParams.purchaseToken)) {
              zzb.zzj("BillingClient", "Please provide a valid purchase token.");
              BillingLogger logger = client.g_4;
              BillingResult invalidToken = f_2.g;
              logger.log(LogEvents.create(26, 3, invalidToken));
              ConsumeResultHandler.onResult(invalidToken);
            } else if (!client.m) {
              BillingLogger logger = client.g_4;
              BillingResult unsupported = f_2.b;
              logger.log(LogEvents.create(27, 3, unsupported));
              ConsumeResultHandler.onResult(unsupported);
            } else if (client.W(new ConsumeCallable(client, consumeParams, resultHandler), 30000L,
                new ConsumeTimeoutTask(client, resultHandler), client.S()) == null) {
              BillingResult failed = client.U();
              client.g_4.log(LogEvents.create(25, 3, failed));
              ConsumeResultHandler.onResult(failed);
            }
            PremiumActivity.this.prefsEditor.putBoolean("CheckSubscribe", true);
            PremiumActivity.this.prefsEditor.apply();
            Dialog returnDialogObject = new Dialog(PremiumActivity.this.premiumContext);
            returnDialogObject.requestWindowFeature(1);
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
    this.billingClient = new BillingClientImpl(this, purchaseListener);
    this.billingClient.R(new BillingSetupListener(this));
    if (NetworkUtils.isNetworkAvailable(this)) {
      this.noInternetLayout.setVisibility(View.GONE);
      return;
    }
    this.pricingText.setVisibility(View.GONE);
    this.offerPriceText.setVisibility(View.GONE);
    this.subscribeButton.setVisibility(View.GONE);
    this.noInternetLayout.setVisibility(View.VISIBLE);
  }

  public final void selectProduct(List<ProductDetails> productDetailsList) {
    if (Analytics.getString("iap_type", "").equals("offer")) {
      for (ProductDetails product : productDetailsList) {
        if (product.c.equals(this.premiumContext.getString(R.string.weekly_subscription_offer))) {
          this.selectedProduct = product;
          return;
        }
      }
    } else if (Analytics.getString("iap_type", "").equals("trial")) {
      for (ProductDetails trialProduct : productDetailsList) {
        if (trialProduct.c.equals(this.premiumContext.getString(R.string.weekly_subscription_trial))) {
          this.selectedProduct = trialProduct;
          return;
        }
      }
    } else {
      for (ProductDetails product2 : productDetailsList) {
        if (product2.c.equals(this.premiumContext.getString(R.string.weekly_subscription))) {
          this.selectedProduct = product2;
          return;
        }
      }
    }
  }
}
