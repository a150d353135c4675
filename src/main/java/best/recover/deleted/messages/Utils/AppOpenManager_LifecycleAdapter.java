package best.recover.deleted.messages.Utils;

import androidx.lifecycle.e_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.r;

import java.util.Map;

/**
 * Adapter for AppOpenManager.
 */
public class AppOpenManager_LifecycleAdapter implements e_2 {
    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public final void a(Lifecycle.Event event, boolean onAny, r logger) {
        boolean hasLogged = logger != null;
        // Calls flagged onAny are ignored. Only ON_START reaches the manager.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // Without a logger, onStart runs on every ON_START.
            if (hasLogged) {
                // Skip onStart if the logger already recorded this call
                Integer called = (Integer) ((Map) logger.a).get("onStart");
                int mask = called != null ? called : 0;
                // Bit 1 marks an earlier call and is set before returning.
                boolean wasCalled = (mask & 1) != 0;
                ((Map) logger.a).put("onStart", mask | 1);
                if (wasCalled) {
                    return;
                }
            }
            appOpenManager.onStart();
        }
    }
}
