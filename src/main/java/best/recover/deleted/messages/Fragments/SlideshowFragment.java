/*
 * Fragment with no state or logic of its own; it only inflates the slideshow layout without
 * attaching it, leaving the fragment manager to add the view.
 */
package best.recover.deleted.messages.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import best.recover.deleted.messages.R;

public class SlideshowFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_slideshow, container, false);
    }
}
