/*
 * Handles the choice in the photo-source dialog that CommitIdentityInfoActivity shows when a photo
 * slot is tapped. It starts either the camera path or an album pick.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.valsaro.android.nuwa.Hack;

final class ImageSourceDialogListener implements DialogInterface.OnClickListener {
    final CommitIdentityInfoActivity activity;

    ImageSourceDialogListener(CommitIdentityInfoActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The indexes follow the items array built in CommitIdentityInfoActivity.onClick: 0 is the
        // camera and 1 is the album.
        switch (which) {
            case 0:
                // The camera path first goes through the permission check.
                CameraPermissions.requestCameraPermission(activity); // 从摄像头拍摄
                break;
            case 1:
                Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
                albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); // 调用相册
                // Code 11111 is handled by the album branch of onActivityResult.
                activity.startActivityForResult(albumIntent, 11111);
                break;
        }
    }
}
