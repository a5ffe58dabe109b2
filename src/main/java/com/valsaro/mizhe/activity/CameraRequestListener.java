/*
 * Adapts UploadImageView's camera request callback to CameraPermissionHelper, so that each camera
 * request from the view passes the permission check for the owning AfterSaleApplyActivity, along
 * with its request code and position.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;

import com.valsaro.android.nuwa.Hack;

final class CameraRequestListener
    implements com.valsaro.mizhe.views.UploadImageView.CameraRequestCallback
{
    final AfterSaleApplyActivity activity;

    CameraRequestListener(AfterSaleApplyActivity aftersaleapplyactivity)
    {
        activity = aftersaleapplyactivity;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onCameraRequest(Activity activity1, int i, int j)
    {
        CameraPermissionHelper.requestCameraPermission(activity, activity1, i, j);
    }
}
