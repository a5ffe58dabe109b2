/*
 * Stand-in for the Umeng analytics SDK's channel setting (com.umeng.analytics.AnalyticsConfig).
 * It holds the channel set by the app; without one it reads the UMENG_CHANNEL meta-data of the
 * application, as the manifest would give it.
 */
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AnalyticsConfig {

    private static String channel;

    public static void setChannel(String value) {
        channel = value;
    }

    public static String getChannel(Context context) {
        if (channel == null && context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    Object value = info.metaData.get("UMENG_CHANNEL");
                    if (value != null) {
                        channel = String.valueOf(value);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // no meta-data: no channel
            }
        }
        return channel;
    }
}
