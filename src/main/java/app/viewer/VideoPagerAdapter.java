/*
 * Supplies video pages to a ViewPager, one per media entry. Each page has a VideoView, a
 * MediaController that a tap shows, and next and previous buttons. Every page built is recorded by
 * position in views. The page-change listener installed on each build uses that list to pause the
 * neighbouring pages and start the page under the scroll position. It also broadcasts the selected
 * file and position locally. The activity sits in a static field that the listener and each new
 * MediaController read.
 */
package app.viewer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.messages.MediaFile;

import best.recover.deleted.messages.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class VideoPagerAdapter extends PagerAdapter {
    public static Activity activity;
    public List<MediaFile> items;
    public LayoutInflater inflater;
    public ViewPager pager;
    /**
     * One slot per entry, indexed by position, where the listener looks pages up. A slot is
     * overwritten only when a page at that position is built again.
     */
    public ArrayList<View> views;

    public VideoPagerAdapter(FragmentActivity fragmentActivity, List list, ViewPager viewPager) {
        this.items = list;
        activity = fragmentActivity;
        this.pager = viewPager;
        this.inflater = (LayoutInflater) fragmentActivity.getSystemService("layout_inflater");
        this.views = new ArrayList<>(list.size());
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == ((LinearLayout) obj);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((LinearLayout) obj);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup viewGroup, final int i) {
        View viewInflate = this.inflater.inflate(R.layout.video_status_adapter_viewpager, viewGroup, false);
        // The first build fills every slot with its own view so that set has an index to write to.
        // For example, with 3 entries and the first build at position 1, all three slots hold that
        // view until positions 0 and 2 are built.
        if (this.views.size() == 0) {
            for (int index = 0; index < this.items.size(); index++) {
                this.views.add(viewInflate);
            }
        }
        this.views.set(i, viewInflate);
        MediaController mediaController = new MediaController(activity, true);
        FrameLayout frameLayout = (FrameLayout) viewInflate.findViewById(R.id.videoViewWrapper);
        VideoView videoView = (VideoView) viewInflate.findViewById(R.id.video_full);
        View nextButton = viewInflate.findViewById(R.id.nextbtn);
        View prevButton = viewInflate.findViewById(R.id.prevbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                VideoPagerAdapter.this.pager.setCurrentItem(VideoPagerAdapter.this.pager.getCurrentItem() + 1, true);
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                VideoPagerAdapter.this.pager.setCurrentItem(VideoPagerAdapter.this.pager.getCurrentItem() - 1, true);
            }
        });
        // Only the page at the pager's current position is started while it is being built.
        if (this.pager.getCurrentItem() == i) {
            videoView.start();
        }
        // A null File makes getPath throw, and the catch rebuilds the File from the entry's path
        // string.
        File file = this.items.get(i).file;
        try {
            Log.d("String1233", file.getPath());
        } catch (Exception e) {
            file = new File(this.items.get(i).path);
        }
        // The controller and the video view are linked both ways before the video URI is set.
        videoView.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoView);
        videoView.setVideoURI(Uri.fromFile(file));
        videoView.requestFocus();
        ((ViewGroup) mediaController.getParent()).removeView(mediaController);
        viewInflate.setOnClickListener(new VideoClickListener(mediaController, frameLayout));
        // Each build replaces the pager's single listener. Every copy reads the shared items and
        // views, so the one set last behaves the same as the others.
        this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public final void onPageScrollStateChanged(int state) {
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Pauses the neighbours on both sides, skipping a side at the first or last
                // position, then starts the page at position. For example, at position 2 of 5,
                // pages 1 and 3 are paused and page 2 starts.
                if (position > 0) {
                    pauseVideo(VideoPagerAdapter.this.views.get(position - 1));
                }
                if (position < VideoPagerAdapter.this.items.size() - 1) {
                    pauseVideo(VideoPagerAdapter.this.views.get(position + 1));
                }
                View view = VideoPagerAdapter.this.views.get(position);
                if (view != null) {
                    VideoView pageVideo = (VideoView) view.findViewById(R.id.video_full);
                    if (pageVideo != null) {
                        pageVideo.start();
                    }
                }
            }

            // Skips missing views, pages without the video view, and videos that are not playing.
            private void pauseVideo(View view) {
                VideoView pageVideo;
                if (view != null && (pageVideo = (VideoView) view.findViewById(R.id.video_full)) != null && pageVideo.isPlaying()) {
                    pageVideo.pause();
                }
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public final void onPageSelected(int position) {
                Intent intent = new Intent("VIEWPAGER_SEND_POSTION");
                // This also sends the selected position. A file missing from the list entry is
                // rebuilt from its path, as the pages do.
                MediaFile selected = VideoPagerAdapter.this.items.get(position);
                intent.putExtra("imageFileViewPager_File", selected.file != null ? selected.file.toString() : selected.path);
                intent.putExtra("imageFileViewPager_Position", position);
                intent.putExtra("imageFileViewPager", "imageFileViewPager");
                LocalBroadcastManager.getInstance(VideoPagerAdapter.activity).sendBroadcast(intent);
            }
        });
        Objects.requireNonNull(viewGroup);
        viewGroup.addView(viewInflate);
        return viewInflate;
    }
}
