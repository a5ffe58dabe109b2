package com.valsaro.mizhe.activity;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.PermissionDialog;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 评分页面上传图片需要使用相机，需要先检查并请求相机权限
 */
final class RatingCameraPermissionHelper {
    /**
     * 评分上传图片权限所需的请求码
     */
    private static final int CAMERA_REQUEST_CODE = 3;
    /**
     * 上传图片所需的权限
     */
    private static final String[] cameraPermissions = {
            Manifest.permission.CAMERA,
    };
    /**
     * 待处理请求
     */
    private static GrantableRequest pendingRequest;

    /**
     * Opens the camera at once if camera permission is already held. Otherwise it stores the request
     * and asks for cameraPermissions with CAMERA_REQUEST_CODE.
     */
    static void requestCameraThenCapture(RatingActivity activity,
            Activity callerActivity, int source, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            // 有权限，那么开始拍照
            activity.startImageCapture(source, requestCode);
            return;
        }

        // 请求权限之后开始拍照
        pendingRequest = new PendingCameraRequest(activity, callerActivity,
                source, requestCode);
        // A new request replaces any earlier pending one, because only one is kept, in a static
        // field.
        ActivityCompat.requestPermissions(activity, cameraPermissions,
                CAMERA_REQUEST_CODE);
    }

    static void onCameraPermissionResult(RatingActivity activity,
            int requestCode, int[] grantResults) {
        // Results for other request codes are ignored and leave the pending request untouched.
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                doResultCheck(activity, requestCode, grantResults);
                break;
            default:
                break;
        }
    }

    /**
     * Runs the stored request only when PermissionUtils.verifyPermissions(grantResults) passes. Otherwise it shows the camera
     * permission dialog.
     */
    private static void doResultCheck(RatingActivity activity, int requestCode,
            int[] grantResults) {
        /**
         * 检测权限结果
         */
        if (PermissionUtils.getTargetSdkVersion(activity) < 23
                && !PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            // 版本低于 23 且没有权限，清除待处理请求
            PermissionDialog.showPermissionDialog(activity,
                    R.string.string_permission_camera);
            // This early return clears the pending request too, like every other path, which
            // clears it below.
            pendingRequest = null;
            return;
        } else {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (pendingRequest != null) {
                    pendingRequest.grant();
                }
            } else {
                PermissionUtils.shouldShowRequestPermissionRationale(activity,
                        cameraPermissions);
                PermissionDialog
                        .showPermissionDialog(activity,
                                R.string.string_permission_camera);
            }
        }
        // Cleared whether the request ran or not, so a later result cannot run it a second time.
        pendingRequest = null;
    }

    private static final class PendingCameraRequest implements GrantableRequest {
        /**
         * 使用弱引用保存输入的评分的 Activity 从而避免内存泄露
         */
        private final WeakReference<RatingActivity> activityRef;
        /**
         * 拍照上传按钮所在的 Activity
         */
        private final Activity activity;
        private final int requestCode;
        private final int resultCode;

        /**
         * Called with source and request code, which land in requestCode and resultCode. grant()
         * passes them back in that order to startImageCapture, matching the direct path.
         */
        private PendingCameraRequest(RatingActivity activity,
                Activity callerActivity, int requestCode, int resultCode) {
            activityRef = new WeakReference<RatingActivity>(activity);
            this.activity = callerActivity;
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void grant() {
            // The rating activity is held weakly. If it has been collected, the request is
            // dropped.
            RatingActivity activity = activityRef.get();
            if (activity != null) {
                activity.startImageCapture(requestCode, resultCode);
            }
        }
    }
}
