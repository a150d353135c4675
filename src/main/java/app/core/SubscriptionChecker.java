package app.core;

import android.os.Bundle;

import best.recover.deleted.messages.Activities.SplashScreen;

import com.applovin.exoplayer2.aj;
import com.applovin.exoplayer2.d.g0_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.List;

public final class SubscriptionChecker implements com.applovin.exoplayer2.g_2.a_2, com.applovin.exoplayer2.d.h_2.a_2, Continuation {
    // Selects which of the bundled behaviours runs.
    public final int kind;

    public SubscriptionChecker(int i) {
        this.kind = i;
    }

    /**
     * Only a result with code 0 changes the flag. Any purchase sets CheckSubscribe true and an
     * empty list sets it false; other codes keep the stored value.
     */
    public static void updateSubscriptionPref(com.android.billingclient.api.c_2 result, List list) {
        if (result.a == 0) {
            if (list.size() > 0) {
                SplashScreen.prefsEditor.putBoolean("CheckSubscribe", true).apply();
            } else {
                SplashScreen.prefsEditor.putBoolean("CheckSubscribe", false).apply();
            }
        }
    }

    @Override
    public final Object then(Task task) {
        Object obj = k8.k_2.c;
        // Always yields -1, whatever the task holds.
        return -1;
    }

    @Override
    public final com.applovin.exoplayer2.g_2 fromBundle(Bundle bundle) {
        // kind picks the bundle decoder. 0, 2 and unlisted values share the default.
        switch (this.kind) {
            case 1:
                return aj.b(bundle);
            case 3:
                return com.applovin.exoplayer2.j.c_2.c_3.b(bundle);
            case 4:
                return com.applovin.exoplayer2.m.b_2.a(bundle);
            default:
                return com.applovin.exoplayer2.p_2.b(bundle);
        }
    }

    @Override
    public final void release() {
        g0_2.a();
    }
}
