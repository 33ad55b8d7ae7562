// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase:firebase-config does
// not resolve with this build): only the members ForceUpdateChecker calls, and setDefaultsAsync for
// putting the values in. Nothing is fetched here, so the values in force are the ones put in.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's remote values by key; a key with no value reads as "" or 0, as in the library.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance = null;
    private final Map<String, Object> values = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setDefaultsAsync(Map<String, Object> defaults) {
        values.clear();
        values.putAll(defaults);
    }

    public String getString(String key) {
        return values.containsKey(key) ? String.valueOf(values.get(key)) : "";
    }

    public long getLong(String key) {
        return values.containsKey(key) ? Long.parseLong(String.valueOf(values.get(key))) : 0L;
    }
}
