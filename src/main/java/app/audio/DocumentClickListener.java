/*
 * Handles a tap on a document row. In selection mode the tap only toggles that row. Otherwise it
 * logs a view event, stores the row's file on the adapter and opens it, and some taps first go
 * through an interstitial ad.
 */
package app.audio;

import android.view.View;

import analytics.Analytics;
import app.recovery.InterstitialAds;
import best.recover.deleted.messages.Activities.MainActivity;

import java.util.concurrent.Callable;

public final class DocumentClickListener implements View.OnClickListener {
        public final DocumentAdapter adapter;
        public final DocumentAdapter.DocumentViewHolder holder;

        public DocumentClickListener(DocumentAdapter adapter, DocumentAdapter.DocumentViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public final void onClick(View view) {
            if (adapter.selectionMode) {
                // Passing null means that deselecting this row never ends the action mode, even
                // when it was the last selected row.
                DocumentAdapter.toggleSelection(adapter, holder, null);
            } else {
                Analytics.logEvent("DOCUMENT_VIEW");
                // The file is stored on the adapter, not in a local, and the deferred Callable
                // reads it from there when it runs.
                adapter.selectedFile = adapter.items.get(holder.getAdapterPosition()).file;
                // every lowAdWaitCount-th action opens the file after an interstitial
                long count = InterstitialAds.incrementActionCount(adapter.activity);
                // If the wait count were 3, counts 3, 6 and 9 would take the ad path and the rest
                // would open at once.
                if (count % InterstitialAds.lowAdWaitCount == 0L) {
                    MainActivity.hideAdLoader();
                    InterstitialAds.showInterstitial(adapter.activity, true, "Doc_Open",
                            new Callable() {
                                @Override
                                public final Object call() throws Exception {
                                    DocumentAdapter.openFile(adapter, adapter.selectedFile);
                                    return null;
                                }
                            }
                    );
                } else {
                    DocumentAdapter.openFile(adapter, adapter.selectedFile);
                }
            }
        }
    }
