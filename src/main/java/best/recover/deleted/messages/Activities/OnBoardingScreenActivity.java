/*
 * Walks the user through a short series of onboarding pages in a ViewPager, holding the last
 * page's Next button until PermissionSetupFragment reports every permission granted, then opens
 * the main or usage-report screen. Page setup, button handlers and ad setup all happen in
 * onCreate. The ViewPager, adapter and Next button are kept in static fields, so the static
 * updateNextButtonState can be called without an activity reference. A native ad is loaded either
 * once from onCreate or on every onResume, depending on reloadNativeAd. Subscribed users see no
 * ad, and the nav bar is pinned to the bottom.
 */
package best.recover.deleted.messages.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;

import app.core.NativeBannerAdListener;

import app.recovery.InterstitialAds;
import app.recovery.LanguageUtil;

import best.recover.deleted.messages.R;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Locale;

import onboarding.permission.PermissionSetupFragment;
import onboarding.permission.StepFourFragment;
import onboarding.permission.StepOneFragment;
import onboarding.permission.StepThreeFragment;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;

public class OnBoardingScreenActivity extends AppCompatActivity {

    public static MaterialButton nextButton;
    public MaterialButton backButton;
    public static OnBoardingPagerAdapter pagerAdapter;
    public Boolean firstRun, fromNav;
    public NativeAd nativeAd = null;
    public static ViewPager viewPager;
    public Boolean reloadNativeAd = true;
    public LinearLayout navLayout;
    public TextView skipButton;
    public TemplateView adView, adViewBelowCta, adViewMedium;
    public static Boolean defaultFalse = false;

    /**
     * Re-checks permissions only when the pager is on its final page, because that page is where
     * Next leads out of onboarding. For example, with 2 pages at position 1, 2 - 1 = 1 < 2, so
     * Next is enabled or disabled by the permission result; at position 0 the button is left
     * unchanged. The static fields must already be set by onCreate.
     */
    public static void updateNextButtonState(Context context) {
        int currentPosition = viewPager.getCurrentItem();
        int numPages = pagerAdapter.getCount();

        if (numPages - currentPosition < 2) {
            if (PermissionSetupFragment.allPermissionsGranted(context)) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    }


    /**
     * Picks one of three TemplateView slots from the remote "onboarding_cta_placement" value, then
     * fills it with the cached ad or requests a new one. "top" uses adView, "bottom" uses
     * adViewBelowCta, and any other value uses adViewMedium.
     */
    public final void loadNativeAd(Context context) {
        final TemplateView target;

        SharedPreferences spfs = context.getSharedPreferences("CHECKSUBSCRIBE", 0);
        Boolean isSubscribed = spfs.getBoolean("CheckSubscribe", false);

        if (!isSubscribed) {
            String adViewType = Analytics.getString("onboarding_cta_placement", "top");
            switch (adViewType) {
                case "top":
                    target = adView;
                    break;
                case "bottom":
                    target = adViewBelowCta;

                    // Anchors the nav bar above the bottom ad slot so the ad does not cover the
                    // buttons.
                    RelativeLayout.LayoutParams navParams = (RelativeLayout.LayoutParams) navLayout.getLayoutParams();
                    navParams.addRule(RelativeLayout.ABOVE, R.id.onBoardingAdViewBelowCta);
                    break;
                default:
                    target = adViewMedium;

                    navParams = (RelativeLayout.LayoutParams) navLayout.getLayoutParams();
                    navParams.addRule(RelativeLayout.ABOVE, R.id.onBoardingAdViewMedium);
                    break;
            }
            // Keeps the slot's space but hides it until an ad is bound, so an empty template is
            // never shown.
            target.setVisibility(View.INVISIBLE);

            if (nativeAd == null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                AdLoader adLoader = new AdLoader.Builder(context, context.getResources().getString(R.string.native_ad_id_permission))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd1) {
                                // Caches the loaded ad in the field so later calls can rebind it
                                // without a new request.
                                nativeAd = nativeAd1;
                                NativeTemplateStyle pinkStyle = new NativeTemplateStyle();

                                target.setStyles(pinkStyle);
                                target.setNativeAd(nativeAd);
                                InterstitialAds.styleNativeAd(target);
                                target.setVisibility(View.VISIBLE);
                            }
                        }).withAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                Analytics.logEvent("ONBOARDING_NATIVE_CLICKED");

                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                // Clears the cache once the ad has been seen, so the next
                                // loadNativeAd call requests a fresh ad instead of rebinding this
                                // one.
                                nativeAd = null;
                            }
                        }).withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build())
                        .build();

                adLoader.loadAd(adRequest);
            } else {
                // Reuses the ad already loaded but not yet seen. This path skips
                // InterstitialAds.styleNativeAd.
                NativeTemplateStyle pinkStyle = new NativeTemplateStyle();
                target.setStyles(pinkStyle);
                target.setNativeAd(nativeAd);
                target.setVisibility(View.VISIBLE);

            }

        } else {
            adView.setVisibility(View.GONE);
            adViewBelowCta.setVisibility(View.GONE);
            adViewMedium.setVisibility(View.GONE);
            RelativeLayout.LayoutParams navParams = (RelativeLayout.LayoutParams) navLayout.getLayoutParams();
            // -1 is RelativeLayout.TRUE, so with no ad the nav bar sits at the bottom of the
            // parent.
            navParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String language = LanguageUtil.getCurrentLanguage(this);

        // The locale is applied before setContentView so the inflated layout picks up strings for
        // the saved language.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

        setContentView(R.layout.activity_on_boarding_screen);

        // getExtras() is called without a null check, so the launching Intent has to carry extras.
        firstRun = getIntent().getExtras().getBoolean("firstRun", false);
        fromNav = getIntent().getExtras().getBoolean("fromNav", false);
        backButton = findViewById(R.id.backbtn);
        nextButton = findViewById(R.id.nextbtn);
        skipButton = findViewById(R.id.textSkipBtn);
        navLayout = findViewById(R.id.onBoardingNav);
        viewPager = findViewById(R.id.viewPagerOnBoarding);

        adView = findViewById(R.id.onBoardingAdView);
        adViewBelowCta = findViewById(R.id.onBoardingAdViewBelowCta);
        adViewMedium = findViewById(R.id.onBoardingAdViewMedium);

        pagerAdapter = new OnBoardingPagerAdapter(getSupportFragmentManager());

        // When true, the native ad is loaded in onResume on every resume. When false, it is loaded
        // once from onCreate. The "none" and "banner" ad types below turn it off.
        reloadNativeAd = Analytics.getBoolean("reload_permission_native", true);


        // Opening from navigation gives three pages with Skip left visible. Otherwise there are
        // two pages, the second being the permission page, and Skip is hidden.
        if (fromNav) {
            pagerAdapter.fragments.add(new StepOneFragment());
            pagerAdapter.fragments.add(new StepThreeFragment());
            pagerAdapter.fragments.add(new StepFourFragment());
        } else {
            pagerAdapter.fragments.add(new StepOneFragment());

            Analytics.getBoolean("show_demo_on_first_open", true).booleanValue();

            pagerAdapter.fragments.add(new PermissionSetupFragment());
            skipButton.setVisibility(View.GONE);
            Analytics.logEvent("OnBoarding_Screen_Permission");
        }

        // The pager's page list is filled before this call, so the adapter's count is final when
        // the pager first asks for it.
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabLayoutIndicator);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.clearOnTabSelectedListeners();

        // When firstRun is false, the first page is skipped: the pager jumps to position 1, Back
        // is shown, and Next is gated on permissions.
        if (firstRun != null) {
            if (!firstRun) {
                skipButton.setVisibility(View.GONE);

                backButton.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1, true);

                if (PermissionSetupFragment.allPermissionsGranted(this)) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent("ONBOARDING_NEXT_CLICK");

                // getCount() is the page count, not the last index. The condition therefore holds
                // on every page except the last.
                int position = viewPager.getCurrentItem();
                int lastPosition = pagerAdapter.getCount();

                if (position + 1 < lastPosition) {
                    if (position == -1) {
                        backButton.setVisibility(View.GONE);
                    } else {
                        backButton.setVisibility(View.VISIBLE);
                    }
                    // position + 2 equals the count exactly when the move lands on the final page.
                    // With 2 pages at position 0, 0 + 2 = 2, so the final-page setup runs. With 3
                    // pages at position 0, 0 + 2 = 3 does not match, so the pager only advances.
                    position += 2;

                    if (position == lastPosition) {
                        skipButton.setVisibility(View.GONE);
                        // commit() writes the flag synchronously before the page changes, marking
                        // onboarding as passed once the final page is reached.
                        getSharedPreferences("PREFERENCE2", MODE_PRIVATE)
                                .edit()
                                .putBoolean("isFirstRun", false)
                                .commit();

                        if (PermissionSetupFragment.allPermissionsGranted(getApplicationContext())) {
                            nextButton.setEnabled(true);
                        } else {
                            nextButton.setEnabled(false);
                        }
                    }

                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                } else {
                    // On the final page, Next does nothing until all permissions are granted. The
                    // onboarding flow may route to the usage report if the remote
                    // "show_stats_onboarding" flag is on, while the navigation entry always
                    // returns to MainActivity.
                    if (PermissionSetupFragment.allPermissionsGranted(getApplicationContext())) {
                        if (!fromNav) {
                            Analytics.logEvent("Main_Screen_from_Onboarding");

                            if (Analytics.getBoolean("show_stats_onboarding", Boolean.FALSE)) {
                                Intent intent = new Intent(getApplicationContext(), UsageReportActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent("ONBOARDING_BACK_CLICK");

                // Leaving page 1 lands on page 0, where there is nothing to go back to, so Back is
                // hidden but keeps its space.
                if (viewPager.getCurrentItem() == 1) {
                    backButton.setVisibility(View.INVISIBLE);
                }

                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);

                if (fromNav) {
                    skipButton.setVisibility(View.VISIBLE);

                }
                int currentPosition = viewPager.getCurrentItem();
                int numPages = pagerAdapter.getCount();

                if (numPages - currentPosition < 1) {
                    if (PermissionSetupFragment.allPermissionsGranted(getApplicationContext())) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                } else {
                    nextButton.setEnabled(true);
                }
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip acts only when a later page exists, jumping straight to the end.
                int nextFragmentPosition = viewPager.getCurrentItem() + 1;
                int numPages = pagerAdapter.getCount();

                if (nextFragmentPosition < numPages) {
                    Analytics.logEvent("ONBOARDING_SKIP_CLICK");

                    backButton.setVisibility(View.VISIBLE);
                    if (PermissionSetupFragment.allPermissionsGranted(getApplicationContext())) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                    skipButton.setVisibility(View.GONE);
                    // Passing getCount() is one past the last index; ViewPager clamps it to the
                    // final page.
                    viewPager.setCurrentItem(pagerAdapter.getCount(), true);
                }
            }
        });

        // The remote "onboarding_screen_ad" value picks the ad mode. "none" hides every slot,
        // "banner" loads a bottom banner, and any other value, including the empty default, uses
        // the native ad.
        String adType = Analytics.getString("onboarding_screen_ad", "");

        if (adType.equals("none")) {
            // Turned off so onResume does not load a native ad alongside this mode.
            reloadNativeAd = false;
            adView.setVisibility(View.GONE);
            adViewBelowCta.setVisibility(View.GONE);
            adViewMedium.setVisibility(View.GONE);
            RelativeLayout.LayoutParams navParams = (RelativeLayout.LayoutParams) navLayout.getLayoutParams();
            navParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        } else if (adType.equals("banner")) {
            reloadNativeAd = false;
            SharedPreferences spfs = getSharedPreferences("CHECKSUBSCRIBE", 0);
            Boolean isSubscribed = spfs.getBoolean("CheckSubscribe", false);

            if (!isSubscribed) {
                Bundle extras = new Bundle();
                Boolean collapsible = Analytics.getBoolean("onboarding_collapsible", true);
                if (collapsible) {
                    // The "collapsible" network extra with "bottom" asks AdMob for a collapsible
                    // banner anchored at the bottom.
                    extras.putString("collapsible", "bottom");
                }
                AdView adViewBottom = findViewById(R.id.onboardingBannerAd);
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                adViewBottom.loadAd(adRequest);
                adViewBottom.setAdListener(new NativeBannerAdListener(adViewBottom));
            }
        } else {
            // When reloading per resume is on, onResume handles the first load, since it runs
            // after onCreate. Loading here as well would request the ad twice.
            if (!reloadNativeAd) {
                loadNativeAd(this);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (reloadNativeAd) {
            loadNativeAd(this);
        }
    }

    public final class OnBoardingPagerAdapter extends FragmentPagerAdapter {
        public final ArrayList<Fragment> fragments;

        public OnBoardingPagerAdapter(FragmentManager fm) {
            // 1 is FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible
            // page reaches the resumed state.
            super(fm, 1);
            this.fragments = new ArrayList<>();
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

    }
}
