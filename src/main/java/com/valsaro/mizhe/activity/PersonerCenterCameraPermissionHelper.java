/*
 * Static helper that lets the avatar camera run only once the CAMERA permission is held.
 * openCamera takes the photo at once when the permission is held and otherwise requests it with
 * code 2. The activity has to pass its permission results to onRequestPermissionsResult. That
 * method takes the photo when the grant results verify and otherwise shows the camera permission
 * dialog.
 */
package com.valsaro.mizhe.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.PermissionDialog;

import permissions.dispatcher.PermissionUtils;

final class PersonerCenterCameraPermissionHelper {
    
    private final static String[] cameraPermissions = new String[] {
        Manifest.permission.CAMERA
    };
    
    static void openCamera(final PersonerCenterActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.takePhoto();
        } else {
            // 如果没有授权，则先请求授权
            ActivityCompat.requestPermissions(activity, cameraPermissions, 2);
        }
    }
    
    static void onRequestPermissionsResult(final PersonerCenterActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2   :
                // For apps targeting an SDK below 23, the current permission state is checked
                // directly, and a missing permission shows the dialog without consulting
                // grantResults.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23
                        && !PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
                    PermissionDialog.showPermissionDialog(activity, R.string.string_permission_camera);
                    return;
                }
    
                //只要有一个权限被拒绝，就会执行"权限获取失败"的方法
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.takePhoto();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
                        PermissionDialog.showPermissionDialog(activity, R.string.string_permission_camera);
                    } else {
                        PermissionDialog.showPermissionDialog(activity, R.string.string_permission_camera);
                    }
                }
                break;
        }
    }
    
}
