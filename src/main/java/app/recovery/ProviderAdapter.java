/*
 * Implements several single-method callback interfaces in one class, using kind to choose between
 * implementations in createExtractors and fromBundle; the other methods ignore it. Most methods
 * only forward to another library's static method.
 */
package app.recovery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.applovin.exoplayer2.e.b0_2;
import com.applovin.exoplayer2.h.ac_2;
import com.applovin.exoplayer2.x_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseCommonRegistrar;

import java.util.Map;

public final class ProviderAdapter implements OnCompleteListener, com.applovin.exoplayer2.e.l_2, com.applovin.exoplayer2.g_2.a_2,
        com.applovin.impl.sdk.d.e_2.a_2, k5.n_2.a_2, m8.g_2.a_2, SuccessContinuation {
    /**
     * Chooses the branch: 1 in createExtractors and 3 in fromBundle, while every other value takes
     * the default.
     */
    public final int kind;

    public ProviderAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        a5.b_2 encoding = k5.n_2.f;
        // Reads the first column of the next row as a Long, and an empty cursor gives 0. Example:
        // a cursor whose first row holds 42 returns 42, and later rows are never read.
        if (cursor.moveToNext()) {
            return Long.valueOf(cursor.getLong(0));
        }
        return 0L;
    }

    @Override
    public final Task then(Object obj) {
        com.google.firebase.remoteconfig.internal.b_2.a_2 response = (com.google.firebase.remoteconfig.internal.b_2.a_2) obj;
        // The response is cast but not read; the result is always an already-completed task
        // holding null.
        return Tasks.forResult(null);
    }

    @Override
    public final com.applovin.exoplayer2.e.h_2[] a(Uri uri, Map map) {
        switch (kind) {
            case 1:
                return b0_2.a(this, uri, map);
            default:
                return b0_2.a(this, uri, map);
        }
    }

    @Override
    public final String b(Context context) {
        return FirebaseCommonRegistrar.a(context);
    }

    @Override
    public final com.applovin.exoplayer2.e.h_2[] createExtractors() {
        switch (kind) {
            case 1:
                return com.applovin.exoplayer2.e.b.b_2.a();
            default:
                return com.applovin.exoplayer2.e.j.a_2.a();
        }
    }

    @Override
    public final com.applovin.exoplayer2.g_2 fromBundle(Bundle bundle) {
        switch (kind) {
            case 3:
                return ac_2.a(bundle);
            default:
                return x_2.b(bundle);
        }
    }

    @Override
    public final Object getUpdatedValue(Object obj) {
        // The argument must be a Long, or the cast throws ClassCastException.
        return com.applovin.impl.sdk.d.g_2.a((Long) obj);
    }

    /**
     * The body is empty, so attaching this object as a completion listener, as TaskCallback does,
     * has no effect.
     */
    @Override
    public final void onComplete(Task task) {}
}
