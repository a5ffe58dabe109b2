/*
 * Caches one private SharedPreferences file, opened on the first call. Later calls return that
 * file and ignore the context passed in.
 */
package com.valsaro.base.hotfix.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtils {
    private static SharedPreferences prefs;

    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null){
            prefs = context.getSharedPreferences("PreferenceUtils", Context.MODE_PRIVATE);
        }
        return prefs;
    }
}
