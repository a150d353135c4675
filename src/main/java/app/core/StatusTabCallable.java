/*
 * Callable that moves the main activity to the status tab. A new StatusSaverFragment replaces the
 * content of db_frame, the title becomes the status string, tab 2 is recorded, the menu items
 * refresh and null is returned.
 */
package app.core;

import app.statussaver.StatusSaverFragment;

import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;

import java.util.concurrent.Callable;

public final class StatusTabCallable implements Callable {
    public final MainActivity.NavigationListener tabHolder;

    public StatusTabCallable(MainActivity.NavigationListener listener) {
        this.tabHolder = listener;
    }

    @Override
    public final Object call() {
        MainActivity.NavigationListener listener = this.tabHolder;
        StatusSaverFragment statusSaverFragment = new StatusSaverFragment();
        MainActivity mainActivity = listener.mainActivity;
        // Each switch starts a new transaction stored on the activity; committing with state loss
        // allowed avoids an exception after the state is saved.
        mainActivity.fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
        listener.mainActivity.fragmentTransaction.replace(R.id.db_frame, statusSaverFragment);
        listener.mainActivity.fragmentTransaction.commitAllowingStateLoss();
        listener.mainActivity.titleView.setText(R.string.status);
        listener.mainActivity.currentTab = 2;
        listener.mainActivity.updateMenuItems();
        return null;
    }
}
