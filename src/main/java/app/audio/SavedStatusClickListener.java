/*
 * Click handler for saved-status rows of SavedStatusAdapter, following the same pattern as the
 * available-status handler but opening SavedStatusFragment. The adapter holds the shared state:
 * inActionMode decides the path, arguments carries the Bundle from this tap to the viewer, and
 * activity supplies the fragment manager and the ad context.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import app.recovery.InterstitialAds;
import app.statusviewer.SavedStatusFragment;
import analytics.Analytics;

/**
 * Handles a tap on a saved status. In action mode it toggles the selection and passes no mode, so
 * a deselect never ends the mode. Otherwise it opens the viewer, after the interstitial on an ad
 * turn.
 */
public final class SavedStatusClickListener implements View.OnClickListener {

    public final SavedStatusAdapter adapter;
    public final StatusViewHolder holder;
    public final int position;

    public SavedStatusClickListener(SavedStatusAdapter adapter, StatusViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View view) {
        if (this.adapter.inActionMode) {
            SavedStatusAdapter.toggleSelection(this.adapter, this.holder, null);
        } else {
            // The event is logged before the ad check, so every opening counts once whether or not
            // an ad is shown.
            Analytics.logEvent("SAVED_STATUS_VIEW");
            // A new Bundle is built on each tap, holding the whole list as JSON, the tapped
            // position and its file path. It is kept on the adapter.
            adapter.arguments = new Bundle();
            adapter.arguments.putString("KEY_NAME", new Gson().toJson(adapter.items));
            // This position is the one captured at bind time and may be stale after the list
            // changes.
            adapter.arguments.putInt("position", this.position);
            adapter.arguments.putString("File", adapter.items.get(position).file.toString());
            adapter.arguments.putBoolean("SavedFragmentSet", true);
            // On multiples of lowAdWaitCount, the interstitial is shown first and its callback
            // opens the viewer.
            if (InterstitialAds.incrementActionCount(adapter.activity) % InterstitialAds.lowAdWaitCount == 0L) {
                InterstitialAds.showInterstitial(adapter.activity, true, "SavedS_View", () -> {
                    SavedStatusFragment fragment = new SavedStatusFragment();
                    fragment.setArguments(adapter.arguments);
                    // The callback reads adapter.arguments when it runs, so it shows whatever
                    // Bundle the adapter holds by then.
                    fragment.show(adapter.activity.getSupportFragmentManager(), fragment.getTag());
                    return null;
                });
            } else {
                try {
                    SavedStatusFragment fragment = new SavedStatusFragment();
                    fragment.setArguments(adapter.arguments);
                    fragment.show(adapter.activity.getSupportFragmentManager(), fragment.getTag());
                } catch (Exception e) {
                    // A failure to show the viewer is only printed; the tap has no other effect.
                    e.printStackTrace();
                }
            }
        }
    }
}
