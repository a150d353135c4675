/*
 * A tap on the search menu item opens and focuses the bound SearchView; returning false leaves the
 * item's normal click handling to run as well.
 */
package app.statussaver;

import android.view.MenuItem;
import android.widget.SearchView;

public final class SearchClickListener implements MenuItem.OnMenuItemClickListener {
    public final SearchView searchView;

    public SearchClickListener(SearchView view) {
        this.searchView = view;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        return false;
    }
}
