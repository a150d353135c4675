package app.viewer;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.messages.MediaFile;

import java.util.List;

/**
 * Broadcasts the selected page's file locally each time a page is selected. The scroll callbacks
 * do nothing.
 */
public final class FullImagePageListener implements ViewPager.OnPageChangeListener {
    public final List<MediaFile> items;

    public FullImagePageListener(List<MediaFile> items) {
        this.items = items;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int position) {
        Intent intent = new Intent("VIEWPAGER_SEND_POSTION");
        // A file missing from the list entry is rebuilt from its path, as the pages do.
        MediaFile mediaFile = this.items.get(position);
        intent.putExtra("imageFileViewPager_File", mediaFile.file != null ? mediaFile.file.toString() : mediaFile.path);
        intent.putExtra("imageFileViewPager", "imageFileViewPager");
        LocalBroadcastManager.getInstance(FullImagePagerAdapter.activity).sendBroadcast(intent);
    }
}
