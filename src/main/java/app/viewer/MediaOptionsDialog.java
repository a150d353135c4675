/*
 * DialogFragment that rebuilds the media list from its Gson JSON argument. It chooses one pager
 * adapter for all items based on the tapped item's isVideo flag.
 */
package app.viewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.messages.MediaFile;
import app.statusviewer.FileListType;

import best.recover.deleted.messages.R;

import com.google.gson.Gson;

import java.util.List;

/**
 * Full-screen viewer of recovered images and videos. Its arguments hold the list as JSON under
 * KEY_NAME and the tapped item under position; a video opens the video pager, anything else the
 * zoomable image pager, both at that item.
 */
public class MediaOptionsDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the full-screen theme without a title
        // applies.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_media_viewer, container, false);
        ViewPager pager = view.findViewById(R.id.mediaPager);
        // FileListType provides the List<MediaFile> type token, because Gson cannot learn the
        // element type from a raw List.
        List<MediaFile> items = new Gson().fromJson(getArguments().getString("KEY_NAME"), new FileListType().getType());
        int position = getArguments().getInt("position", 0);
        // The whole list goes to one adapter type, chosen only by the tapped item; e.g. tapping a
        // video at position 2 puts every item in the video pager.
        PagerAdapter adapter = items.get(position).isVideo
                ? new VideoPagerAdapter(getActivity(), items, pager)
                : new FullImagePagerAdapter(getActivity(), items, pager);
        pager.setAdapter(adapter);
        // Passing false jumps without the scroll animation, so the viewer opens directly on the
        // tapped item.
        pager.setCurrentItem(position, false);
        return view;
    }
}
