/*
 * Click handler for one row of the status list built by StatusAdapter2. In action mode it only
 * flips that row's selection. Otherwise it logs a view event and packs the full item list, the
 * start index and display flags into a Bundle stored on the adapter. It then shows StatusFragment
 * with that Bundle, either directly or from the callback of an interstitial on every
 * lowAdWaitCount-th counted action.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import app.messages.MediaFile;
import app.recovery.InterstitialAds;
import app.statusviewer.StatusFragment;

import best.recover.deleted.messages.Activities.MainActivity;

import analytics.Analytics;
import com.google.gson.Gson;

/**
 * A tap on a status item either toggles its selection while in action mode or opens the viewer on
 * the whole list.
 */
public final class AvailableStatusClickListener implements View.OnClickListener {
    public final StatusAdapter2 adapter;
    public final StatusAdapter2.ItemViewHolder holder;
    public final int position;

    /**
     * The MediaFile argument is not stored. The item is read again from adapter.items at position
     * when tapped.
     */
    public AvailableStatusClickListener(StatusAdapter2 adapter, StatusAdapter2.ItemViewHolder holder, int position, MediaFile file) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public final void onClick(View view) {
        if (adapter.inActionMode) {
            // With a null mode, a tap that unselects the last item never ends the action mode.
            StatusAdapter2.toggleSelection(adapter, holder, null);
            return;
        }
        Analytics.logEvent("AVAILABLE_STATUS_VIEW");
        // extras lives on the adapter, so the ad callback, which runs later, reads the Bundle the
        // adapter holds at that moment.
        adapter.extras = new Bundle();
        // The viewer receives the whole list as JSON plus the start index, so position must still
        // match items at tap time.
        adapter.extras.putString("KEY_NAME", new Gson().toJson(adapter.items));
        adapter.extras.putInt("position", position);
        adapter.extras.putString("File", adapter.items.get(position).file.toString());
        adapter.extras.putString("counting", adapter.countText);
        adapter.extras.putBoolean("isWhatsapp", adapter.isWhatsapp);
        adapter.extras.putBoolean("SavedFragmentSet", true);

        // On an ad turn the interstitial is shown first, and its callback opens the viewer.
        if (InterstitialAds.incrementActionCount(adapter.activity) % InterstitialAds.lowAdWaitCount == 0) {
            MainActivity.hideAdLoader();

            InterstitialAds.showInterstitial(adapter.activity, true, "StatusS_Open", () -> {
                StatusFragment statusFragment = new StatusFragment();
                statusFragment.setArguments(adapter.extras);
                statusFragment.show(adapter.activity.getSupportFragmentManager(), statusFragment.getTag());
                // The callback's return value is unused; opening the viewer is its only effect.
                return null;
            });

        } else {
            // Any exception from creating or showing the fragment is swallowed, so the tap then
            // does nothing.
            try {
                StatusFragment statusFragment = new StatusFragment();
                statusFragment.setArguments(adapter.extras);
                statusFragment.show(adapter.activity.getSupportFragmentManager(), statusFragment.getTag());
            } catch (Exception exception) {
            }
        }
    }
}
