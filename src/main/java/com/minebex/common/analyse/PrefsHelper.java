/*
 * Opens the analytics' own private preferences file and writes edits to it without waiting.
 */
package com.minebex.common.analyse;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The analytics' own preferences (source, event sequence).
 */
final class PrefsHelper {

    static SharedPreferences getSharedPreferences(Context context) {
        // The application context is used so that the preferences are not tied to whichever
        // activity makes the call.
        return context.getApplicationContext().getSharedPreferences("analyse_valsaro", Context.MODE_PRIVATE);
    }

    static void applyEditor(SharedPreferences.Editor editor) {
        // apply() writes to disk in the background and reports no success or failure.
        editor.apply();
    }
}
