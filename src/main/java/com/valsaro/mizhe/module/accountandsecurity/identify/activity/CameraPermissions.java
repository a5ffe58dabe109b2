/*
 * Gates camera capture on the CAMERA runtime permission. requestCameraPermission either starts the
 * capture at once or asks the system. handlePermissionResult takes the answer for request code 7
 * and then either starts the capture or shows the camera permission dialog. Both methods are
 * static and act on the activity passed in.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.activity;

import android.support.v4.app.ActivityCompat;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.PermissionDialog;

import permissions.dispatcher.PermissionUtils;

final class CameraPermissions {
    private static final String[] CAMERA_PERMISSIONS = new String[]
            {
                    "android.permission.CAMERA"
            };

    /**
     * If the permission is already held, the capture starts right away. Otherwise the answer
     * arrives later under request code 7, and handlePermissionResult must receive that code.
     */
    static void requestCameraPermission(final CommitIdentityInfoActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.launchCameraCapture();
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 7);
        }
    }


    static void handlePermissionResult(CommitIdentityInfoActivity activity, int requestCode, int[] grantResults) {
        // Any request code other than 7 falls through the switch and is ignored.
        switch (requestCode) {
            case 7: {
                // Apps targeting below API 23 get permissions at install time, so grantResults is
                // not relied on here; the permission is checked directly, and a missing one goes
                // straight to the dialog.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23
                        && !PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
                    PermissionDialog.showPermissionDialog(activity, R.string.string_permission_camera);
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        activity.launchCameraCapture();
                    } else {
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                            PermissionDialog.showPermissionDialog(activity, R.string.string_permission_camera);
                        } else {
                            PermissionDialog.showPermissionDialog(activity, R.string.string_permission_camera);
                        }
                    }
                }
                break;
            }
        }
    }


}
