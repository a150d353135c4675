/*
 * Creates an x1.d_2 for a configuration by combining its name and callback with the context given
 * at construction, and rejects configurations that have no name.
 */
package app.database;

import android.content.Context;

public final class NoBackupConfigFactory implements w1.c_2.c_3 {
    public final Context context;

    @Override
    public final w1.c_2 a(w1.c_2.b_2 configuration) {
        Context context = this.context;
        eb.i_2.e(context, "$context");
        String name = configuration.b;
        w1.c_2.a_2 callback = configuration.c;
        eb.i_2.e(callback, "callback");
        // A null or empty name throws IllegalArgumentException; any other name goes to x1.d_2 with
        // both flags set to true.
        if (!(name == null || name.length() == 0)) {
            return new x1.d_2(context, name, callback, true, true);
        }
        throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.".toString());
    }

    public NoBackupConfigFactory(Context context) {
        this.context = context;
    }
}
