/*
 * Screen that lets the user pick an app language and then routes onward. The static
 * currentLanguage and selectedLanguage start as the stored language, and row taps recolour the
 * tapped row and update both. ListItemAutoClicker is posted to the list's queue so it runs after
 * the current layout pass. Continue applies the selected Locale to the base context's resources,
 * logs it, and picks the next screen from the firstRun extra, the stored subscription flag and the
 * iap_first remote flag.
 */
package best.recover.deleted.messages.Activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import analytics.Analytics;

import app.audio.LanguageAdapter;
import app.core.LanguageAdClickListener;
import app.core.ListItemAutoClicker;
import app.language.LanguageEntry;
import app.recovery.LanguageUtil;

import best.recover.deleted.messages.R;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.color.MaterialColors;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Language picker. A tap marks a row; Continue applies that language and goes on to the premium
 * screen (first run, when it was not shown before) or to onboarding, with the extras they read.
 */
public class LanguagesActivity extends AppCompatActivity {
    /**
     * These static fields are shared across instances and survive finish(); onCreate resets the
     * two language codes but not the marked views.
     */
    public static String currentLanguage;
    public static String selectedLanguage;
    public static View selectedView;
    public static TextView selectedTextView;
    public ListView languageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languages);
        boolean firstRun = getIntent().getBooleanExtra("firstRun", false);
        boolean fromNav = getIntent().getBooleanExtra("fromNav", false);
        currentLanguage = LanguageUtil.getCurrentLanguage(getBaseContext());
        selectedLanguage = currentLanguage;
        ArrayList<LanguageEntry> languages = LanguageUtil.getLanguages(getBaseContext());
        languageList = findViewById(R.id.languageList);
        languageList.setAdapter(new LanguageAdapter(this, languages));
        languageList.setOnItemClickListener((parent, view, position, id) -> {
            // The marked row swaps its two colours back; the tapped row takes them.
            if (selectedView != null) {
                selectedView.setBackgroundColor(MaterialColors.getColor(view, R.attr.colorOnPrimary));
                selectedTextView.setTextColor(MaterialColors.getColor(view, R.attr.colorPrimary));
            }
            selectedView = view;
            selectedTextView = view.findViewById(R.id.language_name);
            selectedView.setBackgroundColor(MaterialColors.getColor(view, R.attr.colorPrimary));
            selectedTextView.setTextColor(MaterialColors.getColor(view, R.attr.colorOnPrimary));
            // The adapter marks the current language's row each time it builds one, so the tapped
            // row stays marked when the list scrolls.
            currentLanguage = selectedLanguage = languages.get(position).code;
        });
        // Posted so that it runs once the ListView has handled its queued layout.
        languageList.post(new ListItemAutoClicker(this));

        // The native ad is requested only while the stored CheckSubscribe flag is false, so
        // subscribers get no ad.
        if (!getSharedPreferences("CHECKSUBSCRIBE", 0).getBoolean("CheckSubscribe", false)) {
            TemplateView adView = findViewById(R.id.languageAdView);
            new AdLoader.Builder(this, getString(R.string.native_ad_id_language))
                    .forNativeAd(new NativeAdLoadedListener(adView))
                    .withAdListener(new LanguageAdClickListener())
                    .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build())
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        }

        findViewById(R.id.languageDone).setOnClickListener(v -> {
            // The event name carries the code, e.g. LANGUAGE_SELECTED_fr.
            Analytics.logEvent("LANGUAGE_SELECTED_" + selectedLanguage);
            Locale locale = new Locale(selectedLanguage);
            // setDefault also changes the process-wide default Locale used for formatting, not
            // only this screen's strings.
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.setLocale(locale);
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());

            boolean subscribed = getSharedPreferences("CHECKSUBSCRIBE", 0).getBoolean("CheckSubscribe", false);
            Intent next;
            // Premium is shown only on first run, for non-subscribers, when iap_first is false or
            // unreadable; e.g. a first run with iap_first true goes straight to onboarding.
            if (firstRun && !subscribed && !Analytics.getBoolean("iap_first", false)) {
                next = new Intent(this, PremiumActivity.class);
                next.putExtra("fromOnboardingLanguage", true);
            } else {
                next = new Intent(this, OnBoardingScreenActivity.class);
            }
            // Both flags are passed on to whichever screen is chosen.
            next.putExtra("firstRun", firstRun);
            next.putExtra("fromNav", fromNav);
            startActivity(next);
            // finish removes the picker from the back stack, so Back from the next screen does not
            // return here.
            finish();
        });
    }
}
