/*
 * Handles the avatar choice dialog. Each tap first logs the kUpdateHeadClicks analytics event.
 * Item 0 then goes through the camera permission helper, and item 1 opens the image picker on
 * external media.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.umeng.analytics.MobclickAgent;

final class PersonerCenterAvatarDialogListener implements DialogInterface.OnClickListener {
    final PersonerCenterActivity activity;

    /**
     * 选择图片还是拍照<br>
     * 0: 拍摄照片<br>
     * 1: 图库选取
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(activity, "kUpdateHeadClicks");
        // Any other which value logs the event and does nothing else.
        switch (which) {
            case 0://使用相机拍照
                PersonerCenterCameraPermissionHelper.openCamera(activity);
                break;
            case 1://图库选取
                Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The picked image comes back to the activity under request code 1001, which its
                // result handling has to match.
                activity.startActivityForResult(intent2, 1001);
                break;
        }
    }

    PersonerCenterAvatarDialogListener(final PersonerCenterActivity activity) {
        this.activity = activity;
    }
}
