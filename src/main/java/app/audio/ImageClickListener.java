/*
 * Handles a tap on a status image row. In action mode it toggles that row's selection. Otherwise
 * it logs a view event, puts the whole item list as JSON plus the tapped position into a Bundle on
 * the adapter, and shows the adapter's options dialog, sometimes after an interstitial ad.
 */
package app.audio;

import android.os.Bundle;
import android.view.View;

import analytics.Analytics;
import app.recovery.InterstitialAds;
import com.google.gson.Gson;
import best.recover.deleted.messages.Activities.MainActivity;

import java.util.concurrent.Callable;

public final  class ImageClickListener implements View.OnClickListener {
        public final StatusAdapter adapter;
            public final StatusViewHolder holder;
            /**
             * Fixed when the listener is created, whereas the document listener reads
             * getAdapterPosition at tap time.
             */
            public final int position;

        public ImageClickListener(StatusAdapter adapter, StatusViewHolder holder, int position) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            if (adapter.inActionMode) {
                StatusAdapter.toggleSelection(adapter, holder, null);
            } else {
                Analytics.logEvent("IMAGE_VIEW");

                // Each tap builds a new Bundle and leaves it on the adapter, where
                // showOptionsDialog finds this tap's list and position whether it runs now or from
                // the ad Callable.
                adapter.arguments = new Bundle();
                Gson jsonHelper = new Gson();
                adapter.arguments.putString("KEY_NAME", jsonHelper.toJson(adapter.items));
                adapter.arguments.putInt("position", position);

                // every lowAdWaitCount-th action opens the image after an interstitial
                long count = InterstitialAds.incrementActionCount(adapter.activity);
                // If the wait count were 4, the 4th, 8th and 12th counted taps would open through
                // the ad and the rest would open directly.
                if (count % InterstitialAds.lowAdWaitCount == 0L) {
                    MainActivity.hideAdLoader();
                    InterstitialAds.showInterstitial(adapter.activity, true, "Img_Open",
                            new Callable() {
                                @Override
                                public final Object call() throws Exception {
                                    StatusAdapter.showOptionsDialog(adapter);
                                    return null;
                                }
                            }
                    );
                } else {
                    StatusAdapter.showOptionsDialog(adapter);
                }
            }
        }
    }
