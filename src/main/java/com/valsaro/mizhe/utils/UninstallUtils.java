/*
 * Builds a signed URL from device parameters, the user id and a timestamp, then hands it to native
 * code through setupListener. registerUninstallTracking signs the query with SecurityUtils.md5
 * over the ParamsBuilder string and works out which activity would open the URL. It also reads the
 * current user's serial number by reflection, then passes everything to the native method. Nothing
 * is registered when no activity can handle the URL, and native failures only show a toast when
 * logging is on.
 */
package com.valsaro.mizhe.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.net.ParamsBuilder;
import com.valsaro.mizhe.user.UserInfoManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class UninstallUtils {

    /**
     * @param context
     */
    public final void registerUninstallTracking(Context context) {
        String client_info = MizheUtils.buildDeviceParams();

        // Stays 0 when no user is logged in.
        int user_id = 0;
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            user_id = UserInfoManager.getInstance().getUserInfo().uid;
        }
        String deviceId = DeviceUtils.getDeviceUniqueId(MizheApplication.getApp());
        // Takes the first three characters, upper-cased, and replaces each with its decimal char
        // code, so "a1b" becomes "A1B" and then "654966"; the id must have at least three
        // characters or substring throws.
        deviceId = deviceId.substring(0, 3).toUpperCase();
        StringBuffer bf = new StringBuffer();
        for (char ch : deviceId.toCharArray()) {
            bf.append((int)ch);
        }
        deviceId = bf.toString();
        // The timestamp is the current milliseconds followed by those digits, so 1000 and "654966"
        // give "1000654966".
        String timeStamp = String.format("%d%s", System.currentTimeMillis(), deviceId);

        //计算sign
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // The sign is the salted md5 of these params as ParamsBuilder.build(true) renders them, so
        // the three keys and values must match the query string built below.
        paramsBuilder.put("client_info", client_info);
        paramsBuilder.put("uid", String.valueOf(user_id));
        paramsBuilder.put("timestamp", timeStamp);
        String sign = SecurityUtils.md5(paramsBuilder.build(true), true);

        //构造 uninstall url
        String uninstall_url = String.format("%s?client_info=%s&uid=%d&timestamp=%s&sign=%s",
                "http://www.shop.example/index.php/h5/app_uninstall.html",
                Uri.encode(client_info),
                user_id,
                timeStamp,
                sign);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uninstall_url));
        // Resolves the activity that would handle the URL, matching default activities only; a
        // null result skips registration entirely.
        ResolveInfo r = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (r != null) {
            //获得默认打开该URL的Activity
            String which = null;
            // A package name of "android" means the system chooser resolved the intent, so the
            // candidate with the highest priority is picked instead, and on a tie the first in
            // list order wins; in every other case which stays null.
            if (TextUtils.equals(r.activityInfo.packageName, "android")) {
                List<ResolveInfo> l = context.getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                ResolveInfo c = null;
                for (ResolveInfo r2 : l) {
                    if (c == null || r2.priority > c.priority) {
                        c = r2;
                    }
                }
                if (c != null) {
                    which = c.activityInfo.packageName + "/" + c.activityInfo.name;
                }
            }

            //获得 serial
            boolean huawei = TextUtils.equals(Build.BRAND.toLowerCase(), "huawei");
            String serial = getUserSerial(context);
            // A serial that cannot be read is sent as "0".
            if (TextUtils.isEmpty(serial)) {
                serial = "0";
            }

            //调用接口
            try {
                // Both Exception and Error are caught, so a missing or failing native method, such
                // as an UnsatisfiedLinkError, does not reach the caller; the int result is not
                // used.
                setupListener(uninstall_url, which, serial, huawei, true);
            } catch (Exception e) {
                if (LogUtils.enabled) {
                    ToastUtils.showToast("can not setup uninstall listener", Toast.LENGTH_SHORT);
                }
            } catch (Error e) {
                if (LogUtils.enabled) {
                    ToastUtils.showToast("can not setup uninstall listener", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    private native int setupListener(String url, String component, String userSerial, boolean huawei,
            boolean enabled);

    /**
     * 获得default的user的serial number
     */
    @SuppressLint("NewApi")
    private static String getUserSerial(Context context) {
        Object value = null;
        Object userManager = context.getSystemService(Context.USER_SERVICE);
        if (userManager == null) {
            Log.e("UninstallUtils", "userManager not exsit !!!");
            return null;
        }
        try {
            // Calls Process.myUserHandle and UserManager.getSerialNumberForUser by reflection; if
            // reflection fails, the error is logged and the method returns null, which the caller
            // turns into "0".
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle", new Class[] {});
            Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class, new Object[] {});
            Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser",
                    new Class[] {myUserHandle.getClass()});
            long userSerial = (Long)getSerialNumberForUser.invoke(userManager, new Object[] {myUserHandle});
            value = String.valueOf(userSerial);
        } catch (NoSuchMethodException e) {
            Log.e("UninstallUtils", "", e);
        } catch (IllegalArgumentException e) {
            Log.e("UninstallUtils", "", e);
        } catch (IllegalAccessException e) {
            Log.e("UninstallUtils", "", e);
        } catch (InvocationTargetException e) {
            Log.e("UninstallUtils", "", e);
        }
        return (String)value;
    }

}
