/*
 * Handles the choice made in the avatar dialog of MyPageFragment. Every click is logged to
 * analytics. Item 0 goes through the camera permission check before launching the camera. Item 1
 * opens the system image picker for a result, and any other index does nothing more.
 */
package com.valsaro.mizhe.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.valsaro.android.nuwa.Hack;
import com.umeng.analytics.MobclickAgent;

final class MyPageAvatarDialogListener
    implements android.content.DialogInterface.OnClickListener {
    final MyPageFragment fragment;

    MyPageAvatarDialogListener(MyPageFragment mypagefragment) {
        super();
        fragment = mypagefragment;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        MobclickAgent.onEvent(fragment.getActivity(), "kUpdateHeadClicks");
        switch (i) {
            default:
                return;

            case 0:
                CameraPermissionHelper.requestCameraPermission(fragment);
                return;

            case 1:
                Intent intent = new Intent("android.intent.action.PICK", null);
                intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The picked image is delivered to the fragment's onActivityResult with request
                // code 1001.
                fragment.startActivityForResult(intent, 1001);
                break;
        }
    }
}
