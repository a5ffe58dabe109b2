/*
 * Gates camera launches for AfterSaleApplyActivity behind the CAMERA runtime permission.
 * requestCameraPermission opens the camera at once when the permission is already held. Otherwise
 * it stores the launch arguments in the static pendingAction and asks the system for the
 * permission with request code 1. The activity must pass its permission result to
 * handlePermissionResult, which runs the stored action when the permission is granted or shows the
 * permission dialog when it is not, and then clears it.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.PermissionDialog;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper
{

    /**
     * Only request code 1, the code requestCameraPermission uses, is handled; any other code
     * leaves pendingAction as it is.
     */
    static void handlePermissionResult(AfterSaleApplyActivity aftersaleapplyactivity, int i, int grantResults[])
    {
        switch (i)
        {
        // Request code used by requestCameraPermission
        case 1:
            // When the target SDK is below 23, grantResults are not consulted; the actual
            // permission state is checked, and if the camera is still not permitted the
            // explanatory dialog is shown.
            if (PermissionUtils.getTargetSdkVersion(aftersaleapplyactivity) < 23 && !PermissionUtils.hasSelfPermissions(aftersaleapplyactivity, PERMISSIONS_CAMERA))
            {
                PermissionDialog.showPermissionDialog(aftersaleapplyactivity, R.string.string_permission_camera);
                pendingAction = null;
                break;
            }
            // verifyPermissions passes only when every entry in grantResults is granted.
            // pendingAction can be null here if no request went through requestCameraPermission.
            if (PermissionUtils.verifyPermissions(grantResults))
            {
                if (pendingAction != null)
                    pendingAction.grant();
            } else
            {
                PermissionUtils.shouldShowRequestPermissionRationale(aftersaleapplyactivity, PERMISSIONS_CAMERA);
                PermissionDialog.showPermissionDialog(aftersaleapplyactivity, R.string.string_permission_camera);
            }
            // The pending action is cleared once request code 1 has been handled, so it runs at
            // most once. On the early break above it is cleared as well.
            pendingAction = null;
            break;
        default:
            break;
        }
    }

    static void requestCameraPermission(AfterSaleApplyActivity aftersaleapplyactivity, Activity activity, int i, int j)
    {
        if (PermissionUtils.hasSelfPermissions(aftersaleapplyactivity, PERMISSIONS_CAMERA))
        {
            aftersaleapplyactivity.launchCamera(i, j);
        } else
        {
            // The arguments are stored so that the asynchronous result callback can replay them
            // later; a second request made before the result arrives replaces the first.
            pendingAction = new PendingCameraAction(aftersaleapplyactivity, activity, i, j);
            ActivityCompat.requestPermissions(aftersaleapplyactivity, PERMISSIONS_CAMERA, 1);
        }
    }

    private static final String PERMISSIONS_CAMERA[] = {
        "android.permission.CAMERA"
    };
    /**
     * Static, so it is shared by every AfterSaleApplyActivity instance: it is set by
     * requestCameraPermission and then used and cleared by handlePermissionResult.
     */
    private static GrantableRequest pendingAction;

    // Opens the camera once the permission has been granted, if the activity is still alive
    private static final class PendingCameraAction implements GrantableRequest
    {
        /**
         * Held weakly, so a pending request does not keep a destroyed activity reachable; grant
         * does nothing once the activity has been collected.
         */
        private final WeakReference<AfterSaleApplyActivity> activityRef;
        private final Activity hostActivity;
        private final int requestCode;
        private final int position;

        private PendingCameraAction(AfterSaleApplyActivity aftersaleapplyactivity, Activity activity, int i, int j)
        {
            activityRef = new WeakReference<>(aftersaleapplyactivity);
            hostActivity = activity;
            requestCode = i;
            position = j;
            if (Boolean.FALSE)
                System.out.println(Hack.class);
        }

        @Override
        public final void grant()
        {
            AfterSaleApplyActivity aftersaleapplyactivity = activityRef.get();
            if (aftersaleapplyactivity != null)
                aftersaleapplyactivity.launchCamera(requestCode, position);
        }
    }

}
