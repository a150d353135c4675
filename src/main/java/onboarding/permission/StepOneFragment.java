/*
 * Shows the first onboarding step's layout. Its image is hidden when the ad value read through
 * Analytics is "native" and the call-to-action placement is top, bottom or big.
 */
package onboarding.permission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import analytics.Analytics;

import best.recover.deleted.messages.R;

public class StepOneFragment extends Fragment {

    public ImageView fragment_step_one;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_step_one, container, false);
        fragment_step_one = view.findViewById(R.id.imageOnboarding);
        String str = Analytics.getString("onboarding_cta_placement", "top");
        String estr = Analytics.getString("onboarding_screen_ad", "");
        // With the defaults ("top" and an empty ad value) the image stays visible. "native" with
        // placement "middle" also keeps it, since only top, bottom and big hide it.
        if (estr.equals("native")
                &&((str.equals("top") || str.equals("bottom")) || (str.equals("big"))))
        {
            fragment_step_one.setVisibility(View.GONE);
        }
        return view;
    }
}
