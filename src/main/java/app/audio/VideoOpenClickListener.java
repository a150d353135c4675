/*
 * Handles a short tap on a video row. In selection mode the tap only toggles the row. Otherwise it
 * logs a view event and puts the whole item list as JSON, plus the tapped position, into a new
 * Bundle on the adapter. It then shows MediaOptionsDialog with that Bundle, either at once or from
 * the interstitial's callback when the action counter reaches a multiple of lowAdWaitCount.
 */
package app.audio;

import android.os.Bundle;
import android.view.View;

import analytics.Analytics;
import app.recovery.InterstitialAds;
import app.viewer.MediaOptionsDialog;
import best.recover.deleted.messages.Activities.MainActivity;
import com.google.gson.Gson;

public final class VideoOpenClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final StatusViewHolder holder;
    /**
     * Bind-time position, sent unchanged so it indexes the JSON list built from items.
     */
    public final int position;

    public VideoOpenClickListener(VideoAdapter videoAdapter, StatusViewHolder statusViewHolder, int i) {
        this.adapter = videoAdapter;
        this.holder = statusViewHolder;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        VideoAdapter videoAdapter = this.adapter;
        if (videoAdapter.selectionMode) {
            VideoAdapter.toggleSelection(videoAdapter, this.holder, null);
            // Returning keeps a selection tap from opening the dialog or stepping the action
            // counter.
            return;
        }
        Analytics.logEvent("VIDEO_VIEW");
        VideoAdapter videoAdapter2 = this.adapter;
        videoAdapter2.args = new Bundle();
        VideoAdapter videoAdapter3 = this.adapter;
        // Every item is serialized, not only the tapped one, under the key KEY_NAME.
        videoAdapter3.args.putString("KEY_NAME", new Gson().toJson(videoAdapter3.items));
        this.adapter.args.putInt("position", this.position);
        VideoAdapter videoAdapter4 = this.adapter;
        // Show an interstitial after every lowAdWaitCount actions, otherwise open the dialog directly
        if (InterstitialAds.incrementActionCount(videoAdapter4.activity) % InterstitialAds.lowAdWaitCount == 0) {
            MainActivity.hideAdLoader();
            // The dialog opens from the interstitial's callback, with the args kept on the adapter.
            InterstitialAds.showInterstitial(videoAdapter4.activity, true, "Video_Play", () -> {
                MediaOptionsDialog dialog = new MediaOptionsDialog();
                dialog.setArguments(videoAdapter4.args);
                dialog.show(videoAdapter4.activity.getSupportFragmentManager(), dialog.getTag());
                return null;
            });
            return;
        }
        VideoAdapter videoAdapter5 = this.adapter;
        MediaOptionsDialog mediaOptionsDialog = new MediaOptionsDialog();
        mediaOptionsDialog.setArguments(videoAdapter5.args);
        mediaOptionsDialog.show(videoAdapter5.activity.getSupportFragmentManager(), mediaOptionsDialog.getTag());
    }
}
