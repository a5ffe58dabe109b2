package com.valsaro.mizhe.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.valsaro.android.nuwa.Hack;

/**
 * Handles the choice of image source.
 */
final class WebViewImagePickerListener implements DialogInterface.OnClickListener {
    final WebViewFragment fragment;

    WebViewImagePickerListener(WebViewFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        Intent intentPick;
        switch (index) {
            // 0 asks for camera permission, 1 opens the gallery picker, and any other index does
            // nothing.
            case 0:
                WebViewCameraPermissionHelper.requestCameraPermission(this.fragment);
                return;
            case 1:
                intentPick = new Intent("android.intent.action.PICK", null);
                intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Started from the fragment, so the result comes back to the fragment's
                // onActivityResult with request code 200.
                this.fragment.startActivityForResult(intentPick, 200);
                return;
            default:
                return;
        }
    }
}
