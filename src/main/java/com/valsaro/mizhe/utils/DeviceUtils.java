/*
 * Screen-metric helpers and device identifiers. The unique id joins the telephony device id and
 * ANDROID_ID, replacing each with a fixed marker when it is unavailable, then hashes the pair with
 * SecurityUtils.md5. getUdid and getDeviceUniqueId return the same value.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class DeviceUtils {

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 生成设备唯一码
     */
    public static String getDeviceUniqueId(Context ctx) {
        return buildDeviceId(ctx);
    }

    private static String buildDeviceId(Context context) {
        String imeiStr = "NoTelephonyId";
        // Any failure, such as a missing permission or service, leaves the marker in place.
        try {
            imeiStr = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (imeiStr == null) imeiStr = "NoTelephonyId";
        } catch (Exception ignored) {
        }

        String androdIdStr = "NoAndroidId";
        try {
            androdIdStr = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androdIdStr == null) androdIdStr = "NoAndroidId";
        } catch (Exception ignored) {
        }

        String res = "";
        try {
            // If hashing throws, the raw concatenation is used instead, cut to its first 32
            // characters.
            res = SecurityUtils.md5(imeiStr + androdIdStr, false);
        } catch (Exception exp) {
            if ((imeiStr + androdIdStr).length() > 32)
                res = (imeiStr + androdIdStr).substring(0, 32);
            else
                res = imeiStr + androdIdStr;

        }

        return res;
    }

    /**
     * 获取手机IMEI
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telephonyManager.getDeviceId();
            // A device id equal to the fifteen-zero literal yields null, and so does any
            // exception.
            if (!TextUtils.equals(deviceId, "000000000000000")) {
                imei = deviceId;
            }
            return imei;
        } catch (Exception exp) {
        }
        return imei;

    }
    public static String getUdid(Context context) {
        return getDeviceUniqueId(context);
    }
}
