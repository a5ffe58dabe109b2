/*
 * Gates launching the camera from MyPageFragment behind the runtime CAMERA permission.
 * requestCameraPermission either launches at once or asks the system using request code 5. The
 * fragment forwards its permission result to handlePermissionResult, which reacts only to that
 * same code. It then launches the camera, shows the fragment's tip, or opens a dialog asking the
 * user to enable the permission by hand.
 */
package com.valsaro.mizhe.fragment;

import android.Manifest;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.PermissionDialog;
import permissions.dispatcher.PermissionUtils;

/**
 * {@link MyPageFragment} 相机权限处理类, 用于处理android6.0以上相机权限管理
 */
final class CameraPermissionHelper {
    /**请求拍照权限*/
    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * 请求相机权限
     */
    static void requestCameraPermission(MyPageFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), cameraPermissions)) {
            fragment.launchCamera();
        } else {
            fragment.requestPermissions(cameraPermissions, 5);
        }
    }

    /**
     * 处理 权限申请结果
     *
     * @param requestCode  请求码
     * @param grantResults 请求结果
     */
    static void handlePermissionResult(MyPageFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 5: {
                // When the target SDK is below 23 and the permission is still not held, only the
                // tip is shown; in every other case the grant results decide.
                if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(fragment.getActivity(), cameraPermissions)) {
                    fragment.showCameraPermissionTip();
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {//如果授权成功
                    fragment.launchCamera();
                } else {//如果未授权成功并且勾选了不再提示，弹框提示用户手动开启
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), cameraPermissions)) {
                        PermissionDialog.showPermissionDialog(fragment.getActivity(), R.string.string_permission_camera);
                    } else {
                        fragment.showCameraPermissionTip();
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
