/*
 * Wraps event logging and Remote Config reads behind static methods. logEvent forwards to the
 * analytics instance held by SplashScreen. The three getters share remote(), which treats a key
 * with neither a fetched value nor an in-app default as absent, so each getter falls back to the
 * caller's default.
 */
package analytics;

import android.os.Bundle;

import best.recover.deleted.messages.Activities.SplashScreen;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

/**
 * The app's one facade over Firebase Analytics and Remote Config. A getter returns the fetched
 * remote value, or the caller's default when the key was never fetched or its value does not
 * parse.
 */
public final class Analytics {

    public static void logEvent(String event) {
        // Events sent before SplashScreen sets its analytics instance are dropped, not queued.
        if (SplashScreen.analytics != null) {
            SplashScreen.analytics.logEvent(event, new Bundle());
        }
    }

    private static FirebaseRemoteConfigValue remote(String key) {
        FirebaseRemoteConfigValue value = FirebaseRemoteConfig.getInstance().getValue(key);
        // A null return is the signal that every getter below reads as "use the default".
        return value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC ? null : value;
    }

    public static String getString(String key, String defaultValue) {
        FirebaseRemoteConfigValue value = remote(key);
        return value == null ? defaultValue : value.asString();
    }

    public static Boolean getBoolean(String key, boolean defaultValue) {
        FirebaseRemoteConfigValue value = remote(key);
        try {
            return value == null ? defaultValue : value.asBoolean();
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public static long getLong(String key, long defaultValue) {
        FirebaseRemoteConfigValue value = remote(key);
        try {
            return value == null ? defaultValue : value.asLong();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
