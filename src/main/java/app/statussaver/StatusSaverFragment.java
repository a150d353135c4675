/*
 * Shows two tabs, available and saved statuses, in a ViewPager linked to a TabLayout, with an
 * optional native ad. onCreateView fills and sets the adapter before calling setupWithViewPager.
 * The ad appears only for non-subscribers when remote config chooses multiple_native, and it
 * reuses the static nativeAd if one is cached. Otherwise it requests a new one. The tab listener
 * bolds the selected title, unbolds the previous one, and finishes the shared actionMode whenever
 * a tab is left.
 */
package app.statussaver;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;

import app.statussaver2.AvailableStatusFragment;
import app.statussaver2.SavedStatusFragment;

import analytics.Analytics;

import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class StatusSaverFragment extends Fragment
{
    /**
     * Finished whenever a tab is unselected; null means there is no mode to end.
     */
    public static ActionMode actionMode;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Shared across instances. StatusNativeAdBinder sets it on load and AdImpressionListener
     * clears it on impression, so a view created before the impression reuses it instead of
     * loading again.
     */
    public static NativeAd nativeAd;
    public TemplateView nativeAdView;

    /**
     * Fragments and titles are parallel lists that must grow together in the same order, because
     * getItem and getPageTitle index both by the same position.
     */
    public final class StatusPagerAdapter extends FragmentStatePagerAdapter
    {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();

        public StatusPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final int getCount()
        {
            return fragments.size();
        }

        @NonNull
        @Override
        public final Fragment getItem(int position)
        {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public final CharSequence getPageTitle(int position)
        {
            return titles.get(position);
        }
    }

    public final void setTabBold(int position, boolean isBold)
    {
        // Walks the TabLayout's internal view tree: its first child is the tab strip, the strip's
        // child at position is the tab, and the tab's child 1 is cast to the title TextView. Any
        // other layout makes these casts throw, which the listener calls catch.
        TextView textView = (TextView) ((LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(position)).getChildAt(1);
        if (isBold)
        {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
        else
        {
            // Only reached when isBold is false, so this always sets a normal typeface in the
            // default family.
            textView.setTypeface(null, isBold ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View inflate = inflater.inflate(R.layout.fragment_status_saver, container, false);
        viewPager = inflate.findViewById(R.id.viewpager);
        StatusPagerAdapter pagerAdapter = new StatusPagerAdapter(getChildFragmentManager());
        pagerAdapter.fragments.add(new AvailableStatusFragment());
        pagerAdapter.titles.add(getString(R.string.available));
        pagerAdapter.fragments.add(new SavedStatusFragment());
        pagerAdapter.titles.add(getString(R.string.saved));
        viewPager.setAdapter(pagerAdapter);
        tabLayout = inflate.findViewById(R.id.tabs);
        RelativeLayout relativeLayout = inflate.findViewById(R.id.mainRalativelayout);
        nativeAdView = inflate.findViewById(R.id.nativeAdStatus);
        Context applicationContext = getContext();
        TemplateView templateView = nativeAdView;
        // Mode 0 is private preferences; a missing flag counts as not subscribed.
        boolean isSubscribe = applicationContext.getSharedPreferences("CHECKSUBSCRIBE", 0).getBoolean("CheckSubscribe", false);
        // Remote value that defaults to banner; only multiple_native enables this view's ad.
        String configValue = Analytics.getString("main_activity_ad", "banner");

        if (!isSubscribe && configValue.equals("multiple_native"))
        {
            // Hides the activity's banner and native ads while this fragment shows its own.
            MainActivity.hideBannerAd();
            MainActivity.hideNativeAd();
            if (nativeAd != null)
            {
                templateView.setStyles(new NativeTemplateStyle());
                templateView.setNativeAd(nativeAd);
                templateView.setVisibility(View.VISIBLE);
            }

            else
            {
                StatusNativeAdBinder statusNativeAdBinder = new StatusNativeAdBinder(templateView);
                AdRequest adRequest = new AdRequest.Builder().build();
                // The ad unit id is looked up in config under a key held in a string resource. An
                // empty result means no loader is built and the ad view is hidden.
                String configValue2 = Analytics.getString(applicationContext.getResources().getString(R.string.native_ad_key_status), "");
                AdLoader adLoader = (!configValue2.equals("")) ? new AdLoader.Builder(applicationContext, configValue2).forNativeAd(statusNativeAdBinder).withAdListener(new AdImpressionListener()).withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(1).build()).build() : null;
                if (adLoader != null)
                {
                    adLoader.loadAd(adRequest);
                }
                else
                {
                    templateView.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            templateView.setVisibility(View.GONE);
        }
        // Runs after setAdapter so the tabs are created from the adapter's two titles.
        tabLayout.setupWithViewPager(viewPager);
        // -1 is the ARGB int for opaque white, used here and for both tab text colours.
        tabLayout.setSelectedTabIndicatorColor(-1);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public final void onTabSelected(TabLayout.Tab tab)
            {
                try
                {
                    setTabBold(tab.getPosition(), true);
                }
                catch (Exception ignored)
                {

                }
            }

            @Override
            public final void onTabUnselected(TabLayout.Tab tab)
            {
                try
                {
                    setTabBold(tab.getPosition(), false);
                }
                catch (Exception ignored)
                {

                }

                // Leaving a tab ends any open action mode so it does not carry over to the other
                // page.
                if (actionMode != null)
                {
                    actionMode.finish();
                }
            }

            @Override
            public final void onTabReselected(TabLayout.Tab tab)
            {
            }
        });
        tabLayout.setTabTextColors(-1, -1);
        // The listener only reacts to later selection changes, so the initially selected first tab
        // is bolded here directly.
        setTabBold(0, true);
        return inflate;
    }
}
