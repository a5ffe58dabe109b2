/*
 * Collects app and device facts for the update check. Channel and udid are static values the app
 * sets, while the rest are read from the package manager, Build, secure settings and the
 * connectivity service on each call.
 */
package com.valsaro.android.update.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * What the update check tells the server about the app and the device. The app sets the channel
 * and its device id at start.
 */
public final class DeviceConfig {

    private static String channel;
    private static String udid;

    private DeviceConfig() {
    }

    public static void setChannel(String value) {
        channel = value;
    }

    /**
     * Null until setChannel is called; the context is not used.
     */
    public static String getChannel(Context context) {
        return channel;
    }

    public static void setUdid(String value) {
        udid = value;
    }

    public static String getUdid() {
        return udid;
    }

    /** Debug output of the update SDK, switched on with "setprop log.tag.HBUpdate DEBUG". */
    public static boolean isDebug() {
        return Log.isLoggable("HBUpdate", Log.DEBUG);
    }

    /**
     * Returns 0 when the package manager does not know the app's own package.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getApplicationLabel(Context context) {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The ANDROID_ID secure setting, read fresh on each call.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getOS(Context context) {
        return Build.VERSION.RELEASE;
    }

    /** "wifi", "2G", "3G", "4G", or "" without a connection. */
    public static String getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that is present but not connected counts as no connection.
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any mobile subtype not listed here, and any non-wifi connection whose subtype matches
        // none of these cases, yields 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "3G";
        }
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Null when the connectivity service is unavailable or no network is active, which both
     * callers treat as offline.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
