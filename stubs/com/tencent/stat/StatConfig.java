/*
 * Stand-in for the Tencent MTA statistics SDK's settings (com.tencent.stat.StatConfig).
 * It holds what the app sets; nothing is sent anywhere.
 */
package com.tencent.stat;

import android.content.Context;

public class StatConfig {

    private static String installChannel;
    private static String appKey;
    private static boolean debugEnable;

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static String getInstallChannel(Context context) {
        return installChannel;
    }

    public static void setAppKey(Context context, String key) {
        appKey = key;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    static boolean isDebugEnable() {
        return debugEnable;
    }
}
