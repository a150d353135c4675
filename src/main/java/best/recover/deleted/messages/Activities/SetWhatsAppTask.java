/*
 * Stores the standard WhatsApp package under "business_whatsapp", the same key the business task
 * writes, then restarts the main activity so the choice takes effect.
 */
package best.recover.deleted.messages.Activities;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

public final class SetWhatsAppTask implements Callable {
    public final MainActivity.WhatsAppTypeSelector owner;

    public SetWhatsAppTask(MainActivity.WhatsAppTypeSelector owner) {
        this.owner = owner;
    }

    @Override
    public Object call() throws Exception {
        final SharedPreferences.Editor edit = owner.mainActivity.prefsEditor;
        edit.putString("business_whatsapp", "com.whatsapp");
        owner.mainActivity.prefsEditor.apply();
        // The restart comes after apply(), whose in-memory update the new instance reads.
        MainActivity.restartActivity(owner.mainActivity);
        return null;
    }
}
