/*
 * Shows a usage summary. onCreate reads counters from the usage_stats preferences, some of them
 * written by SplashScreen, and fills the stat views. It places the next button and a native ad as
 * remote config directs, then logs a screen event. Either button leads through continueToMain,
 * which may show an interstitial before MainActivity.
 */
package best.recover.deleted.messages.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import best.recover.deleted.messages.R;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.button.MaterialButton;

import app.core.MultiTaskCallable;

import analytics.Analytics;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

import app.recovery.InterstitialAds;

public class UsageReportActivity extends AppCompatActivity {
    public MaterialButton continueButton;
    public TemplateView topNativeAd;
    public TemplateView belowCtaNativeAd;
    public LinearLayout topButtonContainer;
    /**
     * Self reference used as the Context for the Intent in continueToMain.
     */
    public UsageReportActivity activity;

    public static final int defaultFlag = 0;

    /**
     * Hides both ad slots for subscribers, or when hide_usage_native is true, which is also its
     * default. Otherwise it loads one ad into the slot picked by usage_cta_placement. Any
     * exception is printed and leaves the layout as it is.
     */
    public void loadNativeAd(Context mContext){
        try{
            boolean isSubscribed = mContext.getSharedPreferences("CHECKSUBSCRIBE", defaultFlag).getBoolean("CheckSubscribe", false);
            boolean hideNativeAd = Analytics.getBoolean("hide_usage_native", true);
            if(isSubscribed || hideNativeAd)
            {
                topNativeAd.setVisibility(View.GONE);
                belowCtaNativeAd.setVisibility(View.GONE);
                RelativeLayout.LayoutParams relativeParam = (RelativeLayout.LayoutParams) continueButton.getLayoutParams();
                // With both ads gone, the continue button is pinned to the parent's bottom edge.
                relativeParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            }
            else{
                TemplateView view;
                // Only "top" selects the top slot; any other value, including the default, uses
                // the slot below the button.
                if(Analytics.getString("usage_cta_placement","bottom").equals("top"))
                view = topNativeAd;
                else view = belowCtaNativeAd;
                AdRequest adRequest = new AdRequest.Builder().build();
                AdLoader adLoader = new AdLoader.Builder(mContext, mContext.getResources().getString(R.string.native_ad_id_usage))
                        .forNativeAd(new UsageNativeAdLoadedListener(view))
                        .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(1).build()).withAdListener(new UsageAdClickListener())
                        .build();
                adLoader.loadAd(adRequest);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_report);
        activity = this;
        continueButton = findViewById(R.id.continueBtn);
        topNativeAd = findViewById(R.id.nativeAdUsage);
        belowCtaNativeAd = findViewById(R.id.usageAdViewBelowCta);
        topButtonContainer = findViewById(R.id.topBtn);
        TextView startAppCount = findViewById(R.id.startAppCount);
        TextView usageDays = findViewById(R.id.usageDays);
        TextView chatsCount = findViewById(R.id.chatsCount);
        TextView messagesCount = findViewById(R.id.messagesCount);
        TextView statusCount = findViewById(R.id.statusCount);

        if(Analytics.getBoolean("prefetch_usage_native", false))
        loadNativeAd(this);
        else
        loadNativeAd(this);

        continueButton.setOnClickListener(v -> continueToMain(this));
        topButtonContainer.setOnClickListener(v -> continueToMain(this));
        // Defaults to now if no download date was stored, which yields a count of one day.
        Long downloadDate = getSharedPreferences("usage_stats",MODE_PRIVATE).getLong("downloadDate",System.currentTimeMillis());

        Long appOpenCount = getSharedPreferences("usage_stats",MODE_PRIVATE).getLong("appOpenCount",0);
        Long statusDownloadedCount = getSharedPreferences("usage_stats",MODE_PRIVATE).getLong("statusDownloadedCount",0);
        // Chats and messages default to 1 and 2 when nothing has been recorded, so neither shows
        // zero.
        Long recoveredChats = getSharedPreferences("usage_stats",MODE_PRIVATE).getLong("recChatsCount",1);
        Long recoveredMessages = getSharedPreferences("usage_stats",MODE_PRIVATE).getLong("recMessagesCount",2);

        Long currentTime = System.currentTimeMillis();

        try {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                LocalDateTime currDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(currentTime), ZoneId.systemDefault());
                LocalDateTime downDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(downloadDate), ZoneId.systemDefault());
                // Whole days between install and now, plus one, so the install day counts as day
                // 1. An install 3 days and 5 hours ago gives 3 + 1 = 4. Below API 26 this block is
                // skipped and the view keeps its layout text.
                Long days = Duration.between(downDate, currDate).toDays()+1;
                usageDays.setText(""+days);
            }
        }
         catch (Exception e) {
            // On any failure the day count falls back to 1.
            e.printStackTrace();
            usageDays.setText("1");
        }
        // Only "bottom", which is also the default, shows the lower button. Any other value shows
        // the top container and makes the lower button invisible, though it still takes up space.
        if(Analytics.getString("usage_next_btn_placement","bottom").equals("bottom")){
            topButtonContainer.setVisibility(View.GONE);
            continueButton.setVisibility(View.VISIBLE);
        }
        else {
            topButtonContainer.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.INVISIBLE);
        }
        startAppCount.setText(appOpenCount.toString());
        chatsCount.setText(recoveredChats.toString());
        messagesCount.setText("~"+recoveredMessages);
        statusCount.setText(statusDownloadedCount.toString());
        Analytics.logEvent("Usage_Screen");
    }

    /**
     * Logs the click. The interstitial is shown only if show_splash_missed_inter_on_usage allows
     * it (default true) and no interstitial has been shown since the splash screen last reset the
     * flag. In both other cases MainActivity starts directly. When the interstitial is shown,
     * MultiTaskCallable(screen, 1) is passed and this method starts no activity itself.
     */
    public static void continueToMain(UsageReportActivity screen) {
        Analytics.logEvent("Usage_Continue_Click");
        if (Analytics.getBoolean("show_splash_missed_inter_on_usage", true)) {
            if (!InterstitialAds.interstitialShown) {
                Log.d("String123", "Showing");
                InterstitialAds.showInterstitial(screen, true, "Usage", new MultiTaskCallable(screen, 1));
            }
            else {
                Log.d("String123", "Shown Already");
                screen.startActivity(new Intent(screen.activity, MainActivity.class));
            }
        } else {
            screen.startActivity(new Intent(screen.activity, MainActivity.class));
        }

    }
}
