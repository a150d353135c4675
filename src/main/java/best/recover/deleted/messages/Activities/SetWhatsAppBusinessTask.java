/*
 * Stores the business WhatsApp package under "business_whatsapp" through the main activity's
 * shared preference editor, then restarts that activity so it picks up the choice.
 */
package best.recover.deleted.messages.Activities;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

public final class SetWhatsAppBusinessTask implements Callable {
    public final MainActivity.WhatsAppTypeSelector owner;

    public SetWhatsAppBusinessTask(MainActivity.WhatsAppTypeSelector owner) {
        this.owner = owner;
    }

    @Override
    public Object call() throws Exception {
        final SharedPreferences.Editor edit = owner.mainActivity.prefsEditor;
        edit.putString("business_whatsapp", "com.whatsapp.w4b");
        // apply() updates the in-memory preferences at once, so the restart right after already
        // sees the value.
        owner.mainActivity.prefsEditor.apply();
        MainActivity.restartActivity(owner.mainActivity);
        return null;
    }
}
