/*
 * Empty click handler: attaching it makes the view consume taps, so nothing underneath receives
 * them.
 */
package best.recover.deleted.messages.Activities;

import android.view.View;

public class AdLoaderClickListener implements View.OnClickListener{
    @Override
    public void onClick(View v) {
        //do nothing prevent touch
    }
}
