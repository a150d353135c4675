// Stand-in for Firebase Remote Config (not served here). fetchAndActivate copies the values that
// the backend holds into the active set; a getter returns the active value, with a static source
// when the key was never fetched. The backend is this process's BACKEND map: empty by default,
// filled by a run or a test.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_REMOTE = 2;
    /** What the remote config backend serves. */
    public static final Map<String, String> BACKEND = new ConcurrentHashMap<>();

    private static FirebaseRemoteConfig instance;
    private final Map<String, String> active = new ConcurrentHashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        // Unlike Firebase, this stub needs no initialized FirebaseApp.
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Fetches the backend's values and activates them; the result tells whether the active set changed. */
    public Task<Boolean> fetchAndActivate() {
        // The stored minimum fetch interval is never checked, so every call fetches, unlike
        // Firebase, which throttles fetches within that interval.
        Map<String, String> fetched = new HashMap<>(BACKEND);
        boolean changed = !fetched.equals(active);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        String value = active.get(key);
        return value == null ? new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC)
                : new FirebaseRemoteConfigValue(value, VALUE_SOURCE_REMOTE);
    }
}
