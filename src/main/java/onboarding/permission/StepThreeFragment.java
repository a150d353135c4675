/*
 * Inflates the third onboarding step's layout and returns it as the fragment's view; the fragment
 * holds no state or logic of its own.
 */
package onboarding.permission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import best.recover.deleted.messages.R;

public class StepThreeFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_step_three, container, false);
        return view;
    }
}
