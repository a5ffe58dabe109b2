/*
 * Stand-in for the QQ open SDK's app checks (com.tencent.utils.SystemUtils): it asks the device's
 * package manager whether mobile QQ is installed.
 */
package com.tencent.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtils {

    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Mobile QQ is installed (sharing needs it). */
    public static boolean checkMobileQQ(Context context) {
        return getAppVersionName(context, "com.tencent.mobileqq") != null;
    }
}
