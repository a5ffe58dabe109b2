/*
 * Stand-in for the Tencent MTA statistics SDK's page sessions (com.tencent.stat.StatService).
 * It keeps the page that is resumed and writes page starts and ends to the log when debugging is
 * on; nothing is sent anywhere.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static String currentPage;

    public static void onResume(Context context) {
        currentPage = context == null ? null : context.getClass().getName();
        if (StatConfig.isDebugEnable()) {
            Log.d("StatService", "page start " + currentPage);
        }
    }

    public static void onPause(Context context) {
        if (StatConfig.isDebugEnable()) {
            Log.d("StatService", "page end " + (context == null ? null : context.getClass().getName()));
        }
        currentPage = null;
    }
}
