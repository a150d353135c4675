/*
 * Installs ExternalStorageProvider under its own authority, so content URIs with that authority
 * reach it during a test.
 */
package testing;

import com.android.externalstorage.ExternalStorageProvider;

import org.robolectric.Robolectric;

/** Registers the external-storage documents provider as the system would have it. */
public final class Documents {
    public static void register() {
        Robolectric.setupContentProvider(ExternalStorageProvider.class, ExternalStorageProvider.AUTHORITY);
    }
}
