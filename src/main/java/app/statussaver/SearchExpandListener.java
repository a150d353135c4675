/*
 * Allows every expansion; on collapse it shows the chat list again, hides the no-results panel,
 * clears the query and hides the keyboard. It depends on the static views and hostActivity that
 * ChatsFragment sets in onCreateView, so it must not run before that view exists.
 */
package app.statussaver;

import android.content.Context;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import androidx.fragment.app.FragmentActivity;

public final class SearchExpandListener implements MenuItem.OnActionExpandListener {
    public final SearchView searchView;

    public SearchExpandListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        ChatsFragment.recyclerView.setVisibility(View.VISIBLE);
        ChatsFragment.emptySearchLayout.setVisibility(View.GONE);
        // Clears without submitting; a SearchQueryListener on this view then sees an empty query,
        // which matches every chat.
        searchView.setQuery("", false);

        FragmentActivity activity = ChatsFragment.hostActivity;
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder token = currentFocus.getWindowToken();
            imm.hideSoftInputFromWindow(token, 0);
        }

        return true;
    }
}
