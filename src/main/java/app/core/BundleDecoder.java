/*
 * Adapts one object to two media-library interfaces: it builds extractors and rebuilds objects
 * from a Bundle. The variant fixed at construction picks which factory fromBundle calls. Every
 * value other than 1 and 2 goes to the last factory.
 */
package app.core;

import android.net.Uri;
import android.os.Bundle;

import com.applovin.exoplayer2.ab_2;
import com.applovin.exoplayer2.az;
import com.applovin.exoplayer2.ba_2;

import java.util.Map;

public final class BundleDecoder implements com.applovin.exoplayer2.g_2.a_2, com.applovin.exoplayer2.e.l_2 {
    public final int variant;

    public BundleDecoder(int variant) {
        this.variant = variant;
    }

    @Override
    public final com.applovin.exoplayer2.e.h_2[] a(Uri uri, Map map) {
       return com.applovin.exoplayer2.e.b0_2.a(this, uri, map);
   }

    @Override
    public final com.applovin.exoplayer2.e.h_2[] createExtractors() {
       return com.applovin.exoplayer2.e.f.d_2.a();
   }

    @Override
    public final com.applovin.exoplayer2.g_2 fromBundle(Bundle bundle) {
       switch (this.variant) {
           case 1:
               return ab_2.c_2.a(bundle);
           case 2:
               return az.b(bundle);
           default:
               return ba_2.a_2.a(bundle);
       }
   }
}
