/*
 * Adds device, telephony and network properties to a shared map each time the common upload
 * parameters are built. Telephony and network keys are added only when a value is available.
 * Brand, cpu, model, resolution and OS fields are always written, with empty strings for missing
 * build values.
 */
package com.minebex.common.analyse;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.minebex.common.analyse.api.PropertyCollector;

import java.util.Map;

final class DeviceInfoCollector implements PropertyCollector {
    private Context context;

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    @SuppressLint( {"HardwareIds" })
    @Override
    public final void collect(Map<String, Object> params) {
        // IMEI & 电话号码
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // IMEI and phone number are read only when READ_PHONE_STATE is granted. The carrier name
        // is read whether or not the permission is granted.
        if (telephonyManager != null) {
            boolean hasPhoneStatePermission = android.content.pm.PackageManager.PERMISSION_GRANTED
                    == context.getPackageManager()
                    .checkPermission(Manifest.permission.READ_PHONE_STATE,
                            context.getPackageName());
            if (hasPhoneStatePermission) {
                // IMEI - 设备编号
                String deviceId = telephonyManager.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    params.put("imei", deviceId);
                }
                String phone = telephonyManager.getLine1Number();
                if (!TextUtils.isEmpty(phone)) {
                    params.put("phone_number", phone);
                }
            }
            String operator = telephonyManager.getNetworkOperatorName();
            if (!TextUtils.isEmpty(operator)) {
                params.put("carrier", operator);
            }
        }

        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connected active network, access becomes net_error and no subtype is added.
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                String type = info.getTypeName();
                if (!TextUtils.isEmpty(type)) {
                    params.put("access", type);
                }
                String subtype = info.getSubtypeName();
                if (!TextUtils.isEmpty(subtype)) {
                    params.put("access_subtype", subtype);
                }
            } else {
                params.put("access", "net_error");
            }
        }

        String brand = android.os.Build.MANUFACTURER;
        params.put("brand", TextUtils.isEmpty(brand) ? "" : brand);

        String cpu = Build.CPU_ABI;
        params.put("cpu", TextUtils.isEmpty(cpu) ? "" : cpu);

        // Both keys take the same model string from getDeviceModel.
        params.put("device_model", getDeviceModel());
        params.put("device_id", getDeviceModel());

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Height comes first, e.g. 1920*1080 for a screen 1080 pixels wide and 1920 high.
        String resolution = displayMetrics.heightPixels + "*" + displayMetrics.widthPixels;
        params.put("resolution", resolution);

        String os = android.os.Build.VERSION.RELEASE;
        params.put("os_version", TextUtils.isEmpty(os) ? "" : os);

        params.put("os", "android");
    }

    /**
     * Maps a null or empty Build.MODEL to an empty string, so the map never gets null for it.
     */
    private static String getDeviceModel() {
        String model = Build.MODEL;
        return TextUtils.isEmpty(model) ? "" : model;
    }
}
