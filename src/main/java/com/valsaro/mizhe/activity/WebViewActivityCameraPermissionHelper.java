/*
 * Gates WebViewActivity's camera on the CAMERA runtime permission. requestCameraPermission opens
 * the camera at once if the permission is held; otherwise it asks the system using request code 4.
 * onRequestPermissionsResult handles the answer for that code, opening the camera on a grant and
 * otherwise showing the camera permission dialog.
 */
package com.valsaro.mizhe.activity;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.PermissionDialog;

import permissions.dispatcher.PermissionUtils;

final class WebViewActivityCameraPermissionHelper {
    private static final String[] CAMERA_PERMISSIONS = new String[] {
        Manifest.permission.CAMERA
    };

    static void requestCameraPermission(WebViewActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.openCamera();
        } else {
            // This code must match the case in onRequestPermissionsResult, or a grant would never
            // reach openCamera.
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 4);
        }
    }

    static void onRequestPermissionsResult(WebViewActivity activity, int requestCode,
            int[] grantResults) {
        switch (requestCode) {
            case 4:
                // For apps targeting below M, the code checks the current permission state
                // directly instead of reading grantResults.
                if (PermissionUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M
                        && !PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
                    PermissionDialog.showPermissionDialog(activity,
                            R.string.string_permission_camera);
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openCamera();
                } else {
                    // Denied permission
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity,
                            CAMERA_PERMISSIONS)) {
                        PermissionDialog.showPermissionDialog(activity,
                                R.string.string_permission_camera);
                    } else {
                        PermissionDialog.showPermissionDialog(activity,
                                R.string.string_permission_camera);
                    }
                }
                break;
            // Results for other request codes are ignored.
            default:
                break;
        }
    }
}
