/*
 * Compares the installed app's version code with a required version code read from Firebase Remote
 * Config. When the required code is higher, the store address held in Remote Config is handed to
 * the listener.
 */
package com.valleza.www.pambashareways.third_party;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Start-up version check: when Remote Config names a newer required version code than the app's,
 * the listener is told the store address to update from.
 */
public class ForceUpdateChecker {
    public static final String KEY_REQUIRED_VERSION_CODE = "force_update_version_code";
    public static final String KEY_UPDATE_URL = "force_update_store_url";

    private Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }

    public ForceUpdateChecker(Context context, OnUpdateNeededListener onUpdateNeededListener) {
        this.context = context;
        this.onUpdateNeededListener = onUpdateNeededListener;
    }

    public void check() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        try {
            int appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // Strictly greater: required 12 with installed 11 calls the listener, while required
            // 11 with installed 11 does not. check reads whatever values the Remote Config
            // instance holds at that moment, because it never fetches or activates them itself.
            if (remoteConfig.getLong(KEY_REQUIRED_VERSION_CODE) > appVersionCode) {
                onUpdateNeededListener.onUpdateNeeded(remoteConfig.getString(KEY_UPDATE_URL));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, the error is only printed and the listener is not
            // called.
            e.printStackTrace();
        }
    }
}
