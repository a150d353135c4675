/*
 * Hosts a tabbed pager whose adapter is filled here with a single chat tab, and keeps the chosen
 * tab in a static field so a later onStart can return to it. Selecting a tab bolds its title.
 * Unselecting a tab unbolds it, finishes the static action mode and broadcasts local
 * "RESET_AUDIOS" and "RESET_VOICENOTES" intents. A page index passed to the constructor picks a
 * starting tab once the tabs exist.
 */
package best.recover.deleted.messages.Fragments;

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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import best.recover.deleted.messages.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Static, so it outlives this fragment's instances and is shared by all of them.
     */
    public static int selectedTab = 0;
    public static ActionMode actionMode;
    /**
     * -1 means no starting tab. When the framework recreates the fragment it uses the no-argument
     * constructor, which leaves this at -1.
     */
    public int initialTab = -1;

    public HomeFragment(){}

    public HomeFragment(int page){
        initialTab = page;
    }

    /**
     * fragments and titles are parallel lists filled in the same order; getCount follows
     * fragments, so each fragment needs a title at the same index.
     */
    public final class TabPagerAdapter extends FragmentStatePagerAdapter {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }

    /**
     * Reaches into the tab strip (child 0 of tabLayout) and takes the tab view at tabIndex,
     * assuming its second child is the title TextView; if the structure differs this throws, which
     * only onTabSelected catches. Unbolding resets to the default typeface instead of keeping the
     * current one.
     */
    public final void setTabBold(int tabIndex, boolean isBold) {
        LinearLayout layout = (LinearLayout) ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tabIndex);

        TextView textView = (TextView) layout.getChildAt(1);
        if(isBold){
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }else {
            textView.setTypeface(null, isBold ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        viewPager = rootView.findViewById(R.id.viewpager);

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        //Chat
        tabPagerAdapter.fragments.add(new ChatFragment());
        tabPagerAdapter.titles.add(getString(R.string.chat));
        viewPager.setAdapter(tabPagerAdapter);

        tabLayout = rootView.findViewById(R.id.tabs);
        RelativeLayout mainLayout = rootView.findViewById(R.id.mainRalativelayout);
        getActivity();
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter must
        // be set before this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    setTabBold(tab.getPosition(), true);
                } catch (Exception ignored) {
                    // Styling the tab title is best effort
                }
                selectedTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabBold(tab.getPosition(), false);
                if (actionMode != null) {
                    actionMode.finish();
                }
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("RESET_AUDIOS"));
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("RESET_VOICENOTES"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);

        // The first tab is already selected before the listener is added, so its title is bolded
        // here by hand.
        setTabBold(0, true);
        // A starting page is used only if it indexes an existing tab; for example, page 0 with one
        // tab selects tab 0.
        if(initialTab != -1 && initialTab < tabLayout.getTabCount()) {
            tabLayout.getTabAt(initialTab).select();
        }

        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Restore the last selected tab
        if(selectedTab == 1){
            viewPager.setCurrentItem(1);
        }else if(selectedTab == 2){
            viewPager.setCurrentItem(2);
        }else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Clear action mode when the fragment stops
        if(actionMode != null){
            actionMode.finish();
        }
    }
}
