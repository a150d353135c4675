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
        // Runs the update manager call, then g.b_2.f with the activity. Any exception is
        // swallowed, so a click never crashes.
        try {
            this.activity.appUpdateManager.a();
            g.b_2.f(this.activity.activityInstance);
        } catch (Exception ignored) {
        }
    }
}
