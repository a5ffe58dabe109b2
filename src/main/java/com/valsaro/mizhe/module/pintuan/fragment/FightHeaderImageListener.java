/*
 * Sizes the title image to a loaded bitmap. The bitmap's pixel size is halved and treated as dp,
 * then scaled down to fit the top bar's height with the aspect ratio kept, and finally applied to
 * the image's layout params.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.graphics.Bitmap;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;

final class FightHeaderImageListener implements ImageRequestWrapper.ImageLoadCallback {
    final FightFrameFragment fragment;

    FightHeaderImageListener(FightFrameFragment fragment) {
        this.fragment = fragment;
        // never runs; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        if (bitmap == null || fragment.titleImage == null || fragment.topBar == null) {
            return;
        }
        // Example: a 300x120 bitmap gives 150x60 dp. With a 48 dp bar, width becomes 150 * 48 / 60
        // = 120 and height becomes 48. A bitmap 80 px tall gives 40 dp, which fits and keeps its
        // size.
        float height = bitmap.getHeight() / 2.0f;
        int screenHeight = FightTextUtils.pxToDp((float) fragment.topBar.getHeight());
        float width = bitmap.getWidth() / 2.0f;
        if (height > screenHeight) {
            width *= screenHeight / height;
            height = screenHeight;
        }
        fragment.titleImage.getLayoutParams().height = FightTextUtils.dpToPx(height);
        fragment.titleImage.getLayoutParams().width = FightTextUtils.dpToPx(width);
        fragment.titleImage.setImageBitmap(bitmap);
        // Changing the layout params alone does not resize the view, so a new layout pass is
        // requested.
        fragment.titleImage.requestLayout();
    }

    @Override
    public void onFailure() {

    }
}
