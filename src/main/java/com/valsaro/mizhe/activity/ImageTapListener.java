/*
 * Double-tap listener for the image browse screen where only a confirmed single tap does anything:
 * it closes the screen with a left slide.
 */
package com.valsaro.mizhe.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class ImageTapListener implements GestureDetector.OnDoubleTapListener {
    final ImageBrowseActivity activity;

    ImageTapListener(ImageBrowseActivity imageBrowseActivity) {
        this.activity = imageBrowseActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        ActivityNavigator.finishSlideLeft(this.activity);
        // Returns true to consume the tap, while both double-tap callbacks return false and leave
        // those events unhandled.
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }
}
