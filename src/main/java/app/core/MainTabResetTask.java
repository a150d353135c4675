/*
 * Callable that returns the main activity to the chats tab: it shows the chats fragment, records
 * tab 0, refreshes the menu items and returns null.
 */
package app.core;


import best.recover.deleted.messages.Activities.MainActivity;

import java.util.concurrent.Callable;

public final class MainTabResetTask implements Callable {
    public final MainActivity.NavigationListener tabHolder;

    public MainTabResetTask(MainActivity.NavigationListener listener) {
        this.tabHolder = listener;
    }

    @Override
    public final Object call() {
        MainActivity.NavigationListener listener = this.tabHolder;
        listener.mainActivity.showChatsFragment();
        MainActivity mainActivity = listener.mainActivity;
        // Tab 0 is chats, next to 1 for media and 2 for status, which the other tab tasks set.
        mainActivity.currentTab = 0;
        mainActivity.updateMenuItems();
        return null;
    }
}
