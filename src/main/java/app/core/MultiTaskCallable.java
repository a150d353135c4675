/*
 * Packs a navigation step into a Callable for callers that need one; call acts on the stored
 * target and returns null on every path.
 */
package app.core;

import android.content.Intent;
import android.util.Log;

import app.statussaver.MediaFragment;

import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.Activities.UsageReportActivity;
import best.recover.deleted.messages.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * kind 0 opens the media tab and 1 starts MainActivity from the usage report; any other value
 * does nothing. target must match kind or the cast throws.
 */
public final class MultiTaskCallable implements Callable {
    // Selects which of the bundled tasks runs.
    public final int kind;
    /**
     * Either a MainActivity.NavigationListener or a UsageReportActivity, depending on kind.
     */
    public final Object target;

    public MultiTaskCallable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object call() throws IOException {
        switch (this.kind) {
            case 0:
                MainActivity.NavigationListener listener = (MainActivity.NavigationListener) this.target;
                // The fragment is built for the activity's current type value.
                MediaFragment mediaFragment = new MediaFragment(listener.mainActivity.type);
                MainActivity mainActivity = listener.mainActivity;
                // A fresh transaction is stored on the activity and used by the next two lines, so
                // it must be created before replace and commit.
                mainActivity.fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
                listener.mainActivity.fragmentTransaction.replace(R.id.db_frame, mediaFragment);
                // commitAllowingStateLoss does not throw if the activity state has already been
                // saved, but the change can be lost if the activity is later restored.
                listener.mainActivity.fragmentTransaction.commitAllowingStateLoss();
                listener.mainActivity.titleView.setText(R.string.ok_text);
                listener.mainActivity.titleView.setText(R.string.recoverd_media);
                MainActivity mainActivity1 = listener.mainActivity;
                // Tab 1 marks media; it is set before updateMenuItems runs.
                mainActivity1.currentTab = 1;
                mainActivity1.updateMenuItems();
                return null;
            case 1:
                UsageReportActivity usageReportActivity = (UsageReportActivity) this.target;
                Log.d("String123", "Shown Later");
                // The report activity stays open; only a new MainActivity is started.
                usageReportActivity.startActivity(new Intent(usageReportActivity.activity, MainActivity.class));
                return null;
        }
        return null;
    }
}
