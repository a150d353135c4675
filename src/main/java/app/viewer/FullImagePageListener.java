package app.viewer;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.messages.MediaFile;

/**
 * Broadcasts the bound file locally each time a page is selected. The scroll callbacks do nothing.
 */
public final class FullImagePageListener implements ViewPager.OnPageChangeListener {
    public final MediaFile mediaFile;

    public FullImagePageListener(MediaFile mediaFile) {
        this.mediaFile = mediaFile;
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
        // This sends the MediaFile fixed at construction, not the one at position, and it needs
        // that file to be non-null.
        intent.putExtra("imageFileViewPager_File", this.mediaFile.file.toString());
        intent.putExtra("imageFileViewPager", "imageFileViewPager");
        LocalBroadcastManager.getInstance(FullImagePagerAdapter.activity).sendBroadcast(intent);
    }
}
