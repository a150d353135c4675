/*
 * Hosts a ViewPager whose adapter holds a single ChatsFragment, linked to a TabLayout with white
 * text and indicator. Tab listeners bold the selected tab's text, record its position in the
 * static selectedTab and, on leaving a tab, finish any action mode and send local "RESET_AUDIOS"
 * and "RESET_VOICENOTES" broadcasts. onStart moves the pager back to the recorded tab, and onStop
 * finishes any open action mode.
 */
package app.statussaver;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import best.recover.deleted.messages.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class HomeFragment extends Fragment {

    public static ActionMode actionMode;
    /**
     * Static, so it outlives a single HomeFragment instance; onStart restores the pager from it.
     */
    public static int selectedTab = 0;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * -1 means no pending tab; any other value makes onCreateView select tab index 1.
     */
    public int pendingTab = -1;

    /**
     * Walks the TabLayout's child views: child 0 must hold one LinearLayout per tab with its
     * TextView at index 1, or a cast or null error is thrown. Selected keeps the current family in
     * bold; unselected resets to the default family at normal weight.
     */
    public final void selectTabStyle(int position, boolean isSelected) {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        LinearLayout tabChild = (LinearLayout) vg.getChildAt(position);
        TextView tabTextView;
        tabTextView = (TextView) tabChild.getChildAt(1);
        if (isSelected) {
            tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.BOLD);
        } else {
            tabTextView.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public class HomePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * fragments and titles must grow together, since getPageTitle indexes titles by the same
         * page position.
         */
        public final ArrayList<Fragment> fragments = new ArrayList();
        public final ArrayList<String> titles = new ArrayList();

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in onCreateView rather than creating a new one.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        HomePagerAdapter homePagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        ChatsFragment chatFragment = new ChatsFragment();
        String chatTitle = getString(R.string.chat);
        homePagerAdapter.fragments.add(chatFragment);
        homePagerAdapter.titles.add(chatTitle);

        viewPager.setAdapter(homePagerAdapter);

        tabLayout = view.findViewById(R.id.tabs);
        RelativeLayout mainRalativeLayout = view.findViewById(R.id.mainRalativelayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // A styling failure is swallowed here so selectedTab is still recorded;
                    // onTabUnselected has no such guard.
                    selectTabStyle(tab.getPosition(), true);
                } catch (Exception e) {}
                HomeFragment.selectedTab = tab.getPosition();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                selectTabStyle(tab.getPosition(), false);

                if (actionMode != null)
                    actionMode.finish();
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("RESET_AUDIOS"));
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("RESET_VOICENOTES"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);

        // The first tab is styled by hand because setupWithViewPager selected it before the
        // listener was added.
        selectTabStyle(0, true);

        if (pendingTab != -1)
            tabLayout.getTabAt(1).select();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Values other than 1 or 2 fall back to page 0.
        if (selectedTab == 1)
            viewPager.setCurrentItem(1);
        else if (selectedTab==2)
            viewPager.setCurrentItem(2);
        else
            viewPager.setCurrentItem(0);

    }

    @Override
    public void onStop() {
        super.onStop();
        if (actionMode != null)
            actionMode.finish();
    }
}
