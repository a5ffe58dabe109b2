package com.valsaro.android.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The update SDK's state: whether this check forces the update (kept for the process), and per
 * version the time its dialog was last shown and the package the user chose to ignore (kept in
 * preferences).
 */
final class HBUpdateConfig {

    private static final String PREFS = "hb_update";
    private static boolean updateForce;

    private HBUpdateConfig() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static void setUpdateForce(boolean force) {
        updateForce = force;
    }

    static boolean isUpdateForce() {
        return updateForce;
    }

    static void saveShowTime(Context context, int versionCode, long time) {
        prefs(context).edit().putLong("show_time_" + versionCode, time).apply();
    }

    /** 0 when the dialog was never shown for that version. */
    static long getShowTime(Context context, int versionCode) {
        return prefs(context).getLong("show_time_" + versionCode, 0);
    }

    static void saveIgnoreMd5(Context context, String md5) {
        prefs(context).edit().putString("ignore_md5", md5).apply();
    }
}
