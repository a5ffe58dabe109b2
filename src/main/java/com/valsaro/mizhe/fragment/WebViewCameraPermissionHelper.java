/*
 * Gates the web view's camera on the CAMERA permission: the request method opens the camera at
 * once when granted, else asks the system with request code 6, and the result method turns that
 * code's answer into opening the camera or a denial message.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.PermissionDialog;
import permissions.dispatcher.PermissionUtils;

final class WebViewCameraPermissionHelper
{
    private static final String CAMERA_PERMISSIONS[] = {
        "android.permission.CAMERA"
    };

    static void requestCameraPermission(WebViewFragment webviewfragment)
    {
        if(PermissionUtils.hasSelfPermissions(webviewfragment.getActivity(), CAMERA_PERMISSIONS))
            webviewfragment.openCamera();
        else
            webviewfragment.requestPermissions(CAMERA_PERMISSIONS, 6);
    }

    static void onCameraPermissionResult(WebViewFragment webviewfragment, int i, int ai[])
    {
        switch(i) {

            case 6:
                // Below target SDK 23 the results array is not relied on and the permission is
                // checked directly. Otherwise a grant opens the camera, a denial with no rationale
                // to show opens PermissionDialog with the camera text, and any other denial goes
                // to showCameraPermissionDenied.
                if(PermissionUtils.getTargetSdkVersion(webviewfragment.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(webviewfragment.getActivity(), CAMERA_PERMISSIONS))
                    webviewfragment.showCameraPermissionDenied();
                else
                if(PermissionUtils.verifyPermissions(ai))
                    webviewfragment.openCamera();
                else
                if(!PermissionUtils.shouldShowRequestPermissionRationale(webviewfragment.getActivity(), CAMERA_PERMISSIONS))
                    PermissionDialog.showPermissionDialog(webviewfragment.getActivity(), R.string.string_permission_camera);
                else
                    webviewfragment.showCameraPermissionDenied();
                break;
            default:
                break;
        }
    }
}
