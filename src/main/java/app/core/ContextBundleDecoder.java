/*
 * Bundles several small callbacks behind one object. The variant number set at construction only
 * affects fromBundle. The object builds media extractors, restores objects from a Bundle, turns a
 * lock-wait failure into an exception, and reports the app's installer package through a registrar
 * helper. The purchase-update callback only reads SplashScreen.instance and does nothing with its
 * arguments.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import best.recover.deleted.messages.Activities.SplashScreen;

import com.applovin.exoplayer2.ab_2;
import com.applovin.exoplayer2.ba_2;
import com.google.firebase.FirebaseCommonRegistrar;

import app.event.Encoding;

import billing.PurchaseListener;
import locking.LockException;
import persistence.EventStore;
import versions.VersionComponent;

import java.util.List;
import java.util.Map;

public final class ContextBundleDecoder extends Object implements PurchaseListener, com.applovin.exoplayer2.g_2.a_2, com.applovin.exoplayer2.e.l_2, EventStore.Function, VersionComponent.Extractor {
    public final int variant;

    public ContextBundleDecoder(int variant) {
        this.variant = variant;
    }

    @Override
    public Object apply(Object obj) {
        // This never returns normally: the incoming Throwable becomes the cause of a
        // LockException, so callers see the timeout message with the original failure attached.
        Throwable cause = (Throwable) obj;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        throw new LockException("Timed out while trying to acquire the lock.", cause);
    }

    @Override
    public String extract(Context context) {
        String installer;
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // getInstallerPackageName gives null when the package has no recorded installer. That case
        // yields an empty string rather than passing null to the helper.
        if (installerPackageName != null) {
            installer = FirebaseCommonRegistrar.b(installerPackageName);
        } else {
            installer = "";
        }
        return installer;
    }

    @Override
    public final com.applovin.exoplayer2.e.h_2[] createExtractors() {
        return com.applovin.exoplayer2.e.e.d_2.a();
    }

    @Override
    public com.applovin.exoplayer2.g_2 fromBundle(Bundle bundle) {
        // Only variant 1 selects the first factory; every other value, including 0, falls through
        // to the default.
        switch (this.variant) {
            case 1:
                return ab_2.a(bundle);
            default:
                return ba_2.a(bundle);
        }
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.c_2 billingResult, List list) {
        SplashScreen instance = SplashScreen.instance;
    }

    @Override
    public final com.applovin.exoplayer2.e.h_2[] a(Uri uri, Map map) {
        return com.applovin.exoplayer2.e.b0_2.a(this, uri, map);
    }

}
