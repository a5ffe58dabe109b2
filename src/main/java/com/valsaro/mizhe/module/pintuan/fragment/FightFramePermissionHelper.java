/*
 * Decides what the frame fragment does after a location permission request returns: start the
 * loading animation, show a location tip, or show the permission dialog. Only request code 9 is
 * handled; any other code returns at once.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.content.Context;

import permissions.dispatcher.PermissionUtils;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.PermissionDialog;

final class FightFramePermissionHelper {
    private static final String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    static void handlePermissionResult(FightFrameFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 9:
                // An app targeting below API 23 gets its permissions at install time. The real
                // permission state is checked before grantResults, and missing fine location shows
                // the tip.
                if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions((Context) fragment.getActivity(), LOCATION_PERMISSIONS)) {
                    fragment.showLocationPermissionTip();
                    return;
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.startLoadingAnimation();
                    return;
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), LOCATION_PERMISSIONS)) {
                    if (fragment.getActivity() != null) {
                        PermissionDialog.showPermissionDialog(fragment.getActivity(), R.string.string_permission_location);
                        return;
                    }
                    return;
                } else {
                    fragment.showLocationPermissionTip();
                    return;
                }
            default:
                return;
        }
    }
}
