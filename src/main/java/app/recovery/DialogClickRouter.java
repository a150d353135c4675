package app.recovery;

import android.app.Dialog;
import android.view.View;

import analytics.Analytics;

/**
 * Kind 0 expects a Dialog target and closes it; every other kind does nothing.
 */
public final class DialogClickRouter implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public DialogClickRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                Dialog dialog = (Dialog) target;
                dialog.dismiss();
                Analytics.logEvent("RATING_CLOSE");
                return;
        }
    }
}
