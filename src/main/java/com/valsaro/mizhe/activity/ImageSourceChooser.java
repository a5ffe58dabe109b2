/*
 * Handles the choice made in an image-source dialog. Item 0 goes through the camera permission
 * helper, and item 1 opens the gallery picker for images in external storage.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

final class ImageSourceChooser implements DialogInterface.OnClickListener {
    final WebViewActivity webViewActivity;
    final Activity activity;

    ImageSourceChooser(WebViewActivity webViewActivity, Activity activity) {
        this.webViewActivity = webViewActivity;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Any index other than 0 or 1 falls through without starting anything.
        switch (which) {
            case 0:
                WebViewActivityCameraPermissionHelper.requestCameraPermission(webViewActivity);
                break;
            case 1:
                Intent picImageIntent = new Intent(Intent.ACTION_PICK, null);
                // Data and type are set together because setType on its own would clear the data
                // URI; the MIME pattern limits the picker to images.
                picImageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                // 200: request code for picking an image from the gallery
                activity.startActivityForResult(picImageIntent, 200);
                break;
        }
    }
}
