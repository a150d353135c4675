/*
 * Lets one class serve as six unrelated callbacks, each casting the single stored target to the
 * type its callback needs. It groups cursor rows for the event store and chains remote-config
 * activation after a fetch. It passes a Long pair to a helper and converts media time. It also
 * starts the consent form after a consent update and hands events with the target to a static
 * helper. An instance only works for the callback that matches its target's real type; any other
 * method would fail its cast.
 */
package app.core;

import android.database.Cursor;

import best.recover.deleted.messages.Activities.SplashScreen;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.event.Encoding;
import configs.ConfigSnapshot;
import persistence.EventStore;
import remoteconfig.RemoteConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DelegatingCallback extends Object implements ConsentInformation.OnConsentInfoUpdateSuccessListener, com.applovin.exoplayer2.l.p_2.a_2, com.applovin.exoplayer2.e.a_2.d_2, com.applovin.impl.sdk.d.e_2.a_2, EventStore.Function, SuccessContinuation {
    public final Object target;

    public DelegatingCallback(Object obj) {
        this.target = obj;
    }

    // Groups the cursor's rows into sets keyed by the id in the first column.
    @Override
    public Object apply(Object obj) {
        Map map = (Map) this.target;
        Cursor cursor = (Cursor) obj;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        // The target map is filled in place and null is returned, so callers read the result from
        // that map. For example, rows (5,"a","x") and (5,"b","y") give key 5 a set of two entries.
        // An id already in the map gains entries and is not replaced.
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Set set = (Set) map.get(id);
            if (set == null) {
                set = new HashSet<>();
                map.put(id, set);
            }
            set.add(new EventStore.Entry(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    @Override
    public Task then(Object obj) {
        RemoteConfig remoteConfig = (RemoteConfig) this.target;
        Void aVoid = (Void) obj;
        // Both config tasks are requested before waiting. whenAllComplete succeeds even if either
        // task fails, so the continuation receives both tasks and must check their outcomes
        // itself.
        Task<ConfigSnapshot> activatedTask = remoteConfig.activatedConfigs.get();
        Task<ConfigSnapshot> fetchedTask = remoteConfig.fetchedConfigs.get();
        Task<List<Task<?>>> whenAllComplete = Tasks.whenAllComplete(activatedTask, fetchedTask);
        return whenAllComplete.continueWithTask(remoteConfig.executor, new com.applovin.exoplayer2.a.b0_2(remoteConfig, activatedTask, fetchedTask, 3));
    }

    @Override
    public Object getUpdatedValue(Object obj) {
        Long current = (Long) this.target;
        Long value = (Long) obj;
        return com.applovin.impl.sdk.d.g_2.b(current, value);
    }

    @Override
    public long timeUsToTargetTime(long timeUs) {
        return ((com.applovin.exoplayer2.e.p_2) this.target).an(timeUs);
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        SplashScreen yourContext = (SplashScreen) this.target;
        SplashScreen instance = SplashScreen.instance;
        // The form is loaded and shown only if required. The outcome always goes to
        // SplashConsentFormListener.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(yourContext, new SplashConsentFormListener(yourContext));
    }

    @Override
    public void invoke(Object obj) {
        com.applovin.exoplayer2.a.a_2.h((com.applovin.exoplayer2.a.b_2.a_2) this.target, (com.applovin.exoplayer2.a.b_2) obj);
    }
}
