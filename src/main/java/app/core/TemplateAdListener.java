/*
 * Tracks a native ad's lifecycle for a template view. A failed load hides the view, and an
 * impression clears the ad held in ShowAllMessagesActivity's static field.
 */
package app.core;

import androidx.annotation.NonNull;

import best.recover.deleted.messages.Activities.ShowAllMessagesActivity;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class TemplateAdListener extends AdListener {
    public final TemplateView templateView;

    public TemplateAdListener(TemplateView templateView) {
        this.templateView = templateView;
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // 8 is View.GONE, so the empty template takes no layout space.
        this.templateView.setVisibility(8);
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        ShowAllMessagesActivity.nativeAd = null;
    }
}
