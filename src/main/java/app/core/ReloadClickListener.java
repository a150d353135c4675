package app.core;

import android.view.View;

import best.recover.deleted.messages.Activities.MainActivity;

public final class ReloadClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ReloadClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // Completes the downloaded update. Any exception is swallowed, so a click never crashes.
        try {
            this.activity.appUpdateManager.completeUpdate();
        } catch (Exception ignored) {
        }
    }
}
