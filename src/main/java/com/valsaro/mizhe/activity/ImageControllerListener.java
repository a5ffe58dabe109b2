/*
 * Fresco controller listener for the image browse screen; both overrides only call the base
 * implementation, so final-image and failure events add no behaviour here.
 */
package com.valsaro.mizhe.activity;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.valsaro.android.nuwa.Hack;

final class ImageControllerListener extends BaseControllerListener {
    final ImageBrowseActivity activity;

    ImageControllerListener(ImageBrowseActivity imageBrowseActivity) {
        this.activity = imageBrowseActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onFinalImageSet(String str, Object obj, Animatable animatable) {
        super.onFinalImageSet(str, obj, animatable);
    }

    @Override
    public final void onFailure(String str, Throwable th) {
        super.onFailure(str, th);
    }
}
