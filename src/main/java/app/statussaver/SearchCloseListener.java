/*
 * Closing the SearchView collapses its menu item's action view; returning false lets SearchView's
 * own close behavior run too.
 */
package app.statussaver;

import android.view.MenuItem;
import android.widget.SearchView;

public final class SearchCloseListener implements SearchView.OnCloseListener {
    public final MenuItem menuItem;

    public SearchCloseListener(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public final boolean onClose() {
        menuItem.collapseActionView();
        return false;
    }
}
