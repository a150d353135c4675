/*
 * Gathers several unrelated callback interfaces in one class: a permission result that logs an
 * analytics event, a cursor row check, a device-type probe and media extractor factories. The kind
 * field only changes which extractor list createExtractors returns; the other methods ignore it.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.analytics.Analytics;

import best.recover.deleted.messages.Activities.LanguagesActivity;

import com.applovin.exoplayer2.an;
import com.applovin.exoplayer2.h.ad;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Map;

public final class FlexibleCallback implements androidx.activity.result.b_2, com.applovin.exoplayer2.e.l_2, com.applovin.exoplayer2.g_2.a_2, com.applovin.exoplayer2.l.p_2.a_2, k5.n_2.a_2, TextInputLayout.f_2, m8.g_2.a_2 {
    // Selects which of the bundled behaviours runs.
    public final int kind;

    public FlexibleCallback(int i) {
        this.kind = i;
    }

    @Override
    public final void a(Object obj) {
        // A null result throws when it is unboxed at the check below.
        Boolean bool = (Boolean) obj;
        String str = LanguagesActivity.selectedLanguage;
        if (bool.booleanValue()) {
            Analytics.G("NOTIFICATION_PERMISSION_ALLOWED");
        } else {
            Analytics.G("NOTIFICATION_PERMISSION_DENIED");
        }
    }

    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        a5.b_2 encoding = k5.n_2.f;
        // Only the row count matters: a cursor with 0 rows gives false, and one with 1 or more
        // gives true.
        return Boolean.valueOf(cursor.getCount() > 0);
    }

    @Override
    public final String b(Context context) {
        int i = Build.VERSION.SDK_INT;
        // Checks run in the order TV, watch, automotive (API 23+), embedded (API 26+); the first
        // match wins and no match gives "". For example, an API 22 device reporting the automotive
        // feature gets "" because the SDK test skips that check.
        return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : (i < 23 || !context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) ? (i < 26 || !context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) ? "" : "embedded" : "auto";
    }

    @Override
    public final com.applovin.exoplayer2.e.h_2[] a(Uri uri, Map map) {
        switch (this.kind) {
            case 1:
                return com.applovin.exoplayer2.e.b0_2.a(this, uri, map);
            default:
                return com.applovin.exoplayer2.e.b0_2.a(this, uri, map);
        }
    }

    @Override
    public final com.applovin.exoplayer2.e.h_2[] createExtractors() {
        // kind 1 takes its extractors from one factory; every other value, including 0, takes them
        // from another.
        switch (this.kind) {
            case 1:
                return com.applovin.exoplayer2.e.c.b_2.a();
            default:
                return com.applovin.exoplayer2.e.b0_2.b();
        }
    }

    @Override
    public final com.applovin.exoplayer2.g_2 fromBundle(Bundle bundle) {
        return ad.a(bundle);
    }

    @Override
    public final void invoke(Object obj) {
        ((an.b_2) obj).cD();
    }
}
