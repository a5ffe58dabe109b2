package com.valsaro.mizhe.module.pintuan.fragment;

import android.content.Context;

import a.a.b_2;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.PermissionDialog;

/**
 * Routes the location permission result to a tip, the loading animation or a settings dialog.
 */
final class FightFramePermissionHelper {
    private static final String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    static void handlePermissionResult(FightFrameFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Request code 9 is the only one handled. Every other code returns without action.
            case 9:
                if (b_2.a(fragment.getActivity()) < 23 && !b_2.a((Context) fragment.getActivity(), LOCATION_PERMISSIONS)) {
                    fragment.showLocationPermissionTip();
                    return;
                } else if (b_2.a(grantResults)) {
                    fragment.startLoadingAnimation();
                    return;
                } else if (!b_2.a(fragment.getActivity(), LOCATION_PERMISSIONS)) {
                    // With no activity attached, no dialog is shown and nothing else happens.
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
