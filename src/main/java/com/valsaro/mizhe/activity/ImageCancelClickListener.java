/*
 * Cancel button on the image check screen; it returns result code 0 (RESULT_CANCELED) and closes
 * the screen with a left slide.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class ImageCancelClickListener implements View.OnClickListener {
    final ImageCheckActivity activity;

    ImageCancelClickListener(ImageCheckActivity imageCheckActivity) {
        this.activity = imageCheckActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // Set before finishing so the caller receives the cancel code.
        this.activity.setResult(0);
        ActivityNavigator.finishSlideLeft(this.activity);
    }
}
