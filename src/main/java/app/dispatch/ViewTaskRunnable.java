package app.dispatch;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.audio.AudioFileAdapter;
import app.recover.media.AudioFragment;
import helpers.UrlHelper;

import com.applovin.impl.adview.p_2;
import com.applovin.sdk.AppLovinAdDisplayListener;

import java.io.File;

/**
 * One Runnable serving several tasks; kind fixes the expected types of first and second.
 */
public final class ViewTaskRunnable implements Runnable {
    public final Object first;
    public final int kind;

    public final Object second;


    public ViewTaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    public final void run() {
        switch (kind) {
            case 0: {
                String fragmentName = (String) this.first;
                PolicyViolation violation = (PolicyViolation) this.second;
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, violation);
                // Rethrown after logging so the violation ends the thread instead of being
                // swallowed.
                throw violation;
            }
            case 1: {
                AudioFragment fragment = (AudioFragment) this.first;
                File folder = (File) this.second;
                if (fragment.audioFiles.size() <= 0) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                } else {
                    fragment.emptyView.setVisibility(View.GONE);
                }
                FragmentActivity activity = fragment.getActivity();
                LinearLayoutManager manager = new LinearLayoutManager(activity);
                fragment.recyclerView.setLayoutManager(manager);
                // A new adapter is built each run over the refreshed list, replacing any earlier
                // one.
                fragment.adapter = new AudioFileAdapter(fragment.getActivity(), fragment.emptyView, folder,
                        fragment.audioFiles);
                fragment.recyclerView.setAdapter(fragment.adapter);
                fragment.adapter.notifyDataSetChanged();
                // The refresh indicator stops only after the list has been rebound.
                fragment.swipeRefresh.setRefreshing(false);
                return;
            }
            case 2:
                com.applovin.exoplayer2.b.g_2.a_2.d( (com.applovin.exoplayer2.b.g_2.a_2) this.first, (Exception) this.second);
                return;
            case 3:
                com.applovin.impl.adview.activity.b.a_2.i( (p_2) this.first, (Runnable) this.second);
                return;
            case 4:
                com.applovin.impl.mediation.d.a_2.c( (com.applovin.impl.mediation.d.a_2) this.first,
                        (com.applovin.impl.mediation.b.f_2) this.second);
                return;
            case 5:
                // In this kind and the default, second is the target and first the string
                // argument, the reverse of the other kinds.
                com.applovin.impl.sdk.utils.l_2.t( (AppLovinAdDisplayListener) this.second, (String) this.first);
                return;
            default:
                UrlHelper.processUrl( (UrlHelper) this.second, (String) this.first);
        }
    }

    /**
     * Takes the payload, the string and kind in that order, unlike the other constructor; both
     * fill the same fields.
     */
    public ViewTaskRunnable(Object second, String first, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

}
