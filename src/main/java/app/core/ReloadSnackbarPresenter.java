/*
 * Listens to in-app update install states; once an update is downloaded, it shows a persistent
 * snackbar whose Reload action calls completeUpdate through ReloadClickListener. Every other state
 * is ignored.
 */
package app.core;

import android.graphics.Color;
import android.widget.TextView;

import best.recover.deleted.messages.Activities.MainActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

public final class ReloadSnackbarPresenter implements InstallStateUpdatedListener {
    public final MainActivity mainActivity;

    public ReloadSnackbarPresenter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        MainActivity mainActivity = this.mainActivity;
        // Offer a reload once the state reports status 11
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // -2 (LENGTH_INDEFINITE) keeps the snackbar shown until it is dismissed or replaced.
            Snackbar snackbar = Snackbar.make(mainActivity.findViewById(android.R.id.content), "App Almost Done", Snackbar.LENGTH_INDEFINITE);
            // Tapping the action runs the listener and also dismisses the snackbar.
            snackbar.setAction("Reload", new ReloadClickListener(mainActivity));
            ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(Color.parseColor("#FF8888"));
            // The message text is tinted light red before the snackbar shows; the Reload action
            // keeps its default color.
            snackbar.show();
        }
    }
}
