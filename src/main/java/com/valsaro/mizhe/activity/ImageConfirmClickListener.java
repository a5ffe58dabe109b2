/*
 * Confirm button on the image check screen; it returns the chosen image's url to the caller as the
 * result intent's data, then closes with a right slide.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class ImageConfirmClickListener implements View.OnClickListener {
    final ImageCheckActivity activity;
    final String url;

    ImageConfirmClickListener(ImageCheckActivity imageCheckActivity, String str) {
        this.activity = imageCheckActivity;
        this.url = str;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        // The url string given at construction is parsed into a Uri, which the caller reads back
        // with getData.
        intent.setData(Uri.parse(this.url));
        // -1 is Activity.RESULT_OK, and it has to be set before finishing to reach the caller.
        this.activity.setResult(-1, intent);
        ActivityNavigator.finishSlideRight(this.activity);
    }
}
