/*
 * Supplies zoomable full-screen image pages to a ViewPager, one page per media entry. Each page
 * loads its file with Glide and gets next and previous buttons that move the pager by one.
 * Building a page also installs a FullImagePageListener, which broadcasts the selected file. The
 * activity is kept in a static field that this listener reads, so the adapter built most recently
 * decides the context that broadcasts go through.
 */
package app.viewer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.messages.MediaFile;

import best.recover.deleted.messages.OtherClassess.TouchImageView;
import best.recover.deleted.messages.R;

import java.io.File;
import java.util.List;
import java.util.Objects;

public final class FullImagePagerAdapter extends PagerAdapter {
    public static Activity activity;
    /**
     * Overwritten by every page that is built. It therefore holds the last page instantiated,
     * which the pager may have built off screen, and not always the page on display.
     */
    public static TouchImageView imageView;
    public List<MediaFile> items;
    public LayoutInflater inflater;
    public ViewPager pager;

    public FullImagePagerAdapter(FragmentActivity fragmentActivity, List list, ViewPager viewPager) {
        this.items = list;
        activity = fragmentActivity;
        this.pager = viewPager;
        this.inflater = (LayoutInflater) fragmentActivity.getSystemService("layout_inflater");
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // The page object is the inflated root view itself, so identity decides the match. The
        // cast requires that root to be a LinearLayout.
        return view == ((LinearLayout) obj);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((LinearLayout) obj);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup viewGroup, int i) {
        FullImagePagerAdapter fullImagePagerAdapter = this;
        ViewGroup container = viewGroup;
        int position = i;
        View viewInflate = fullImagePagerAdapter.inflater.inflate(R.layout.status_view_screen_full_image, container, false);
        imageView = (TouchImageView) viewInflate.findViewById(R.id.img);
        imageView.setMaxZoom(4.0f);
        // When the entry has no File, getPath throws, and the catch rebuilds the File from the
        // entry's path string.
        File file = fullImagePagerAdapter.items.get(position).file;
        try {
            Log.d("String1233", file.getPath());
        } catch (Exception e) {
            file = new File(fullImagePagerAdapter.items.get(position).path);
        }
        // A missing application context stops the page with this exception before any load starts.
        Context applicationContext = activity.getApplicationContext();
        if (applicationContext == null) {
            throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        }
        com.bumptech.glide.Glide.with(applicationContext).load(file).into(imageView);
        View nextButton = viewInflate.findViewById(R.id.nextbtn);
        View prevButton = viewInflate.findViewById(R.id.prevbtn);
        // Moves one page with smooth scrolling. On the last or first page, the pager keeps the
        // index within its valid range.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                FullImagePagerAdapter.this.pager.setCurrentItem(FullImagePagerAdapter.this.pager.getCurrentItem() + 1, true);
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                FullImagePagerAdapter.this.pager.setCurrentItem(FullImagePagerAdapter.this.pager.getCurrentItem() - 1, true);
            }
        });
        // The pager holds one listener, so each page built replaces it. Each one reads the
        // selected page's file from the list.
        fullImagePagerAdapter.pager.setOnPageChangeListener(new FullImagePageListener(fullImagePagerAdapter.items));
        // The view is added here because inflate was told not to attach it. Returning it gives the
        // key that isViewFromObject compares.
        Objects.requireNonNull(viewGroup);
        container.addView(viewInflate);
        return viewInflate;
    }
}
