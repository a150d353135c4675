/*
 * Ignores a tap on the bottom navigation item that is already selected, so reselecting a tab runs
 * no navigation.
 */
package best.recover.deleted.messages.Activities;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomReselectedListener implements BottomNavigationView.OnNavigationItemReselectedListener {
    @Override
    public void onNavigationItemReselected(MenuItem item) {
        //do nothing
    }
}
