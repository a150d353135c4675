/*
 * Shows five icon tabs over a pager built by MediaPagerAdapter and keeps the tab strip and the
 * pager in step in both directions. It may also fill a native ad slot. On each page change the
 * listener tells the new page it is visible and the previous page it is hidden. When the page
 * being left is the audio or voice notes page, it broadcasts the matching reset intent. Selecting
 * a tab logs a config event named after it, and leaving a tab finishes the static action mode.
 */
package best.recover.deleted.messages.Fragments;

import ads.MediaAdListener;
import ads.MediaNativeAdLoadedListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import base.MediaPage;

import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.tabs.TabLayout;

import config.ConfigHelper;

import j5.d_2;

import media.AudioFragment;
import media.MediaPagerAdapter;
import media.VoiceNotesFragment;

import s6.lo;
import s6.s50;

import x5.b_2;

public class MediaFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public static b_2 nativeAd;
    public MediaPagerAdapter pagerAdapter;
    public TemplateView nativeAdView;
    public static ActionMode actionMode;

    public int initialTab = -1;

    /**
     * lastPosition starts at 0, the pager's first page, and is updated only after the hide call,
     * so during the call it names the page being left.
     */
    class PageSelectedListener implements ViewPager.OnPageChangeListener {
        public int lastPosition = 0;

        @Override
        public void onPageSelected(int position) {
            ((MediaPage) pagerAdapter.getItem(position)).onPageVisible();
            ((MediaPage) pagerAdapter.getItem(lastPosition)).onPageHidden();
            // A reset is broadcast only when leaving one of these two pages; entering them sends
            // nothing.
            if(pagerAdapter.getItem(lastPosition) instanceof AudioFragment){
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("RESET_AUDIOS"));
            }
            if(pagerAdapter.getItem(lastPosition) instanceof VoiceNotesFragment){
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("RESET_VOICENOTES"));
            }
            lastPosition = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageScrollStateChanged(int state) {}
    }
    public PageSelectedListener pageSelectedListener = new PageSelectedListener();

    public MediaFragment(){}
    public MediaFragment(int tab){
        this.initialTab = tab;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blank, container, false);

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        nativeAdView = view.findViewById(R.id.nativeAdMedia);

        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_photo_icon));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_video_icon));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_voice_not_icon));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_audio_icon_svg));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_document_icon));

        // Gravity 0 is TabLayout.GRAVITY_FILL, which spreads the tabs across the full width.
        tabLayout.setTabGravity(0);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        // 3 dp converted to pixels with the display density, for example 9 px at density 3.0.
        tabLayout.setSelectedTabIndicatorHeight((int) (3 * getResources().getDisplayMetrics().density));

        tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);

        Context context = getContext();
        boolean isSubscribed = context.getSharedPreferences("CHECKSUBSCRIBE", 0).getBoolean("CheckSubscribe", false);
        // The default here is an empty string, so without a config value the ad slot stays hidden.
        String adType = ConfigHelper.getString("main_activity_ad", "");
        if (!isSubscribed && adType.equals("multiple_native")) {
            MainActivity.initNativeAds();
            MainActivity.loadNativeAds();
            // Reuses a native ad already held in the static field; otherwise it requests one with
            // the id stored under the media string-resource key.
            if (nativeAd != null) {
                nativeAdView.setStyles(new u4.a_2());
                nativeAdView.setNativeAd(nativeAd);
                nativeAdView.setVisibility(View.VISIBLE);
            } else {
                j5.e_2 adRequest = new j5.e_2(new j5.e_2.a_2());
                String adUnitId = ConfigHelper.getString(context.getResources().getString(R.string.native_ad_key_media), "");
                // An empty configured id hides the slot instead of sending a request.
                if (!adUnitId.equals("")) {
                    d_2.a_2 adLoaderBuilder = new d_2.a_2(context, adUnitId);
                    adLoaderBuilder.b(new MediaNativeAdLoadedListener(nativeAdView));
                    adLoaderBuilder.c(new MediaAdListener());
                    try {
                        // A RemoteException here is only logged, and the request below is still
                        // sent.
                        adLoaderBuilder.b.X1(new lo(4, false, -1, false, 1, null, false, 0, 0, false, 0));
                    } catch (RemoteException e) {
                        s50.h("Failed to specify native ad options", e);
                    }
                    adLoaderBuilder.a().a(adRequest);
                } else {
                    nativeAdView.setVisibility(View.GONE);
                }
            }
        } else {
            nativeAdView.setVisibility(View.GONE);
        }

        // The page count comes from the tabs added above, so the tabs must be added before the
        // adapter is built.
        pagerAdapter = new MediaPagerAdapter(getActivity(), getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // ViewPager keeps the set listener apart from the added ones, so both the page listener
        // and the tab-sync listener receive events.
        viewPager.setOnPageChangeListener(pageSelectedListener);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int current = tab.getPosition();
                viewPager.setCurrentItem(current);
                // Position 2 logs "MEDIA_TAB_CLICKED_Voice"; a position past 4 logs the bare
                // prefix.
                String tabName = current == 0 ? "Image" : current == 1 ? "Video" : current == 2 ? "Voice" : current == 3 ? "Audio" : current == 4 ? "Document" : "";
                ConfigHelper.logEvent( "MEDIA_TAB_CLICKED_" + tabName);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(actionMode != null){
                    actionMode.finish();
                }
            }
        });
        // Both -1 and 10 mean no starting tab; any other value must be a valid tab index, because
        // getTabAt returns null otherwise.
        if(initialTab != -1 && initialTab != 10) {
            tabLayout.getTabAt(initialTab).select();
        }
        return view;
    }
}
