/*
 * Builds a five-tab media screen over a ViewPager backed by MediaPagerAdapter, with a native ad
 * slot above it. Tab taps move the pager and log an analytics event; swipes move the tab through
 * TabLayoutOnPageChangeListener, and PageChangeListener tells the page being shown that its
 * selection started and the page being left that its selection cleared, broadcasting resets when
 * leaving an audio or action-mode page. Leaving a tab finishes the action mode held in the static
 * actionMode. The ad follows the same rules as ChatsFragment but with its own cache, listener and
 * ad key.
 */
package app.statussaver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.recover.media.ActionModeCache;
import app.recover.media.AudioFragment;
import app.recover.media.MediaPagerAdapter;

import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;

import callback.ListCallback;
import analytics.Analytics;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.tabs.TabLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MediaFragment extends Fragment {

    public static ActionMode actionMode;
    /**
     * Cleared by MediaAdListener on impression; while non-null, the next onCreateView shows it
     * instead of loading another.
     */
    public static NativeAd nativeAd;
    /**
     * -1 or 10 select no tab; any other value selects that tab index once setup is done.
     */
    public int initialTab = -1;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public MediaPagerAdapter pagerAdapter;
    public PageChangeListener pageChangeListener = new PageChangeListener();
    public TemplateView adView;

    /**
     * Used when the framework recreates the fragment, so initialTab is then -1.
     */
    public MediaFragment() {
    }

    public MediaFragment(int initialTab) {
        this.initialTab = initialTab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blank, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        adView = view.findViewById(R.id.nativeAdMedia);

        // Tab order fixes the positions shared by the pager, the logged names and initialTab: 0
        // image, 1 video, 2 voice, 3 audio, 4 document.
        TabLayout.Tab photo_tab = tabLayout.newTab();
        photo_tab.setIcon(R.drawable.ic_photo_icon);
        tabLayout.addTab(photo_tab);

        TabLayout.Tab video_tab = tabLayout.newTab();
        video_tab.setIcon(R.drawable.ic_video_icon);
        tabLayout.addTab(video_tab);

        TabLayout.Tab voice_tab = tabLayout.newTab();
        voice_tab.setIcon(R.drawable.ic_voice_not_icon);
        tabLayout.addTab(voice_tab);

        TabLayout.Tab audio_tab = tabLayout.newTab();
        audio_tab.setIcon(R.drawable.ic_audio_icon_svg);
        tabLayout.addTab(audio_tab);

        TabLayout.Tab document_tab = tabLayout.newTab();
        document_tab.setIcon(R.drawable.ic_document_icon);
        tabLayout.addTab(document_tab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        // 3 dp converted to pixels; at density 2.0 the indicator is 6 px tall.
        tabLayout.setSelectedTabIndicatorHeight((int) (3 * getResources().getDisplayMetrics().density));

        tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);

        Context context = getContext();
        TemplateView adView = this.adView;
        Boolean checkSubscribe = context.getSharedPreferences("CHECKSUBSCRIBE", 0).getBoolean("CheckSubscribe", false);
        // Unlike ChatsFragment the default here is empty, so when Analytics has no value the ad
        // slot is hidden.
        String adType = Analytics.getString("main_activity_ad", "");
        if (!checkSubscribe && adType.equals("multiple_native")) {
            MainActivity.hideBannerAd();
            MainActivity.hideNativeAd();
            // A cached ad is shown at once; otherwise a new request is made and its result handed
            // to TemplateAdBinder.
            if (nativeAd != null) {
                NativeTemplateStyle adStyle = new NativeTemplateStyle();
                adView.setStyles(adStyle);
                adView.setNativeAd(nativeAd);
                adView.setVisibility(View.VISIBLE);
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                String id=Analytics.getString(context.getResources().getString(R.string.native_ad_key_media),"");
                // An empty ad key from Analytics means no request and a hidden slot.
                if (!id.equals("")){
                    AdLoader adLoader = new AdLoader.Builder(context,id)
                            .forNativeAd(new TemplateAdBinder(adView)).withAdListener(new MediaAdListener())
                            .withNativeAdOptions(new NativeAdOptions.Builder()
                                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build()).build();
                    adLoader.loadAd(adRequest);
                }else {
                    adView.setVisibility(View.GONE);
                }

            }
        } else {
            adView.setVisibility(View.GONE);
        }
        // Receives the tab count, which is five here.
        pagerAdapter = new MediaPagerAdapter(getActivity(), getChildFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(pagerAdapter);
        // The set listener and the added tab-sync listener are both called on each page change.
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tab selection drives the pager, and the page listener above drives the tabs, so tabs and
        // pages stay in step both ways.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                viewPager.setCurrentItem(tab.getPosition());
                // A position outside 0 to 4 logs the bare prefix with an empty name.
                String tabName = "";
                int tabPos = tab.getPosition();
                if (tabPos == 0) {
                    tabName = "Image";
                } else if (tabPos == 1) {
                    tabName = "Video";
                } else if (tabPos == 2) {
                    tabName = "Voice";
                } else if (tabPos == 3) {
                    tabName = "Audio";
                } else if (tabPos == 4) {
                    tabName = "Document";
                }

                Analytics.logEvent("MEDIA_TAB_CLICKED_" + tabName);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (actionMode != null)
                    actionMode.finish();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Selecting the tab runs the listener above, which moves the pager and logs the tab event.
        if (initialTab != -1 && initialTab != 10)
            tabLayout.getTabAt(initialTab).select();


        return view;
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Starts at 0 to match the pager's first page.
         */
        private int lastPosition = 0;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Every page must implement ListCallback, or the cast throws. Moving from page 3 to page 1
         * calls onSelectionStarted on 1, onSelectionCleared on 3, and sends "RESET_AUDIOS" if page
         * 3 is an AudioFragment.
         */
        @Override
        public void onPageSelected(int pos) {
            ((ListCallback) pagerAdapter.getItem(pos)).onSelectionStarted();
            ((ListCallback) pagerAdapter.getItem(lastPosition)).onSelectionCleared();
            if (pagerAdapter.getItem(lastPosition) instanceof AudioFragment)
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("RESET_AUDIOS"));
            if (pagerAdapter.getItem(lastPosition) instanceof ActionModeCache)
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("RESET_VOICENOTES"));
            // Updated last so the checks above still refer to the page being left.
            lastPosition = pos;
        }
    }
}
