/*
 * Supplies the media tab's pager with five fragment instances created in the constructor. getCount
 * caps the page count at the smaller of the requested tabCount and those five pages.
 */
package app.recover.media;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The media tab's pages in tab order: images, videos, voice notes, audio, documents. Each page is
 * made once, so getItem returns the page the pager shows.
 */
public class MediaPagerAdapter extends FragmentPagerAdapter {
    public final FragmentActivity activity;
    public final int tabCount;
    public final List<Fragment> pages;

    public MediaPagerAdapter(FragmentActivity activity, FragmentManager fragmentManager, int tabCount) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older behaviour, where pages get
        // setUserVisibleHint calls and are not held back in their lifecycle.
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.activity = activity;
        this.tabCount = tabCount;
        this.pages = new ArrayList<>(Arrays.asList(new ImageFragment(), new VideoFragment(),
                new ActionModeCache(), new AudioFragment(), new DocumentFragment()));
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        // e.g. tabCount 3 shows only images, videos and voice notes, while tabCount 7 still gives
        // 5, so the pager never asks getItem for an index past the list.
        return Math.min(tabCount, pages.size());
    }
}
