/*
 * Handles the fine-location runtime permission for AddressItemActivity. requestLocationPermission
 * shows the activity's loading dialog at once if access is already granted, or asks for it with
 * request code 0. handlePermissionResult must be passed the result of that request, and either
 * shows the loading dialog or shows a permission dialog with the location text.
 */
package com.valsaro.mizhe.activity;

import permissions.dispatcher.PermissionUtils;
import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.PermissionDialog;

final class AddressPermissionHelper {

    private static final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    static void requestLocationPermission(AddressItemActivity activity) {
        if (PermissionUtils.hasSelfPermissions((Context) activity, locationPermissions)) {
            activity.showLoadingDialog();
        } else {
            // Request code 0 must match the case handled in handlePermissionResult.
            ActivityCompat.requestPermissions(activity, locationPermissions, 0);
        }
    }

    static void handlePermissionResult(AddressItemActivity activity, int requestCode, int[] grantResults) {
        // Any other request code is ignored.
        switch (requestCode) {
            case 0:
                // For apps targeting an SDK below 23, the current permission state is checked
                // directly before the grant results are looked at.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions((Context) activity, locationPermissions)) {
                    PermissionDialog.showPermissionDialog(activity, R.string.string_permission_location);
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.showLoadingDialog();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, locationPermissions)) {
                    PermissionDialog.showPermissionDialog(activity, R.string.string_permission_location);
                } else {
                    PermissionDialog.showPermissionDialog(activity, R.string.string_permission_location);
                }
                break;
        }
    }
}
