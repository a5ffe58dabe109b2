/*
 * Tracks which patch version has been applied, stored in shared preferences under a key tied to
 * the app version name, so a new app version starts again from -1. load fills the static version;
 * save writes only to preferences and leaves the field unchanged.
 */
package com.valsaro.base.hotfix.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.base.hotfix.util.PrefsUtils;

public final class VersionStore {
    public static int version = -1;

    public static void load(Context context) {
        version = PrefsUtils.getPrefs(context).getInt(key(context), -1);
    }

    public static void save(Context context, int version){
        SharedPreferences prefs = PrefsUtils.getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key(context), version);
        editor.apply();
    }

    private static String key(Context context) {
        // Example: version name 2.1 gives the key 2.1/hot_fix.
        return versionName(context) + "/hot_fix";
    }

    public static String versionName(Context context) {
        // If the package lookup fails, the name stays unknown, and every such case shares one key.
        String versionName = "unknown";
        try {
           versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    public static boolean isLoaded(){
        return version != -1;
    }
}
