/*
 * Gestures on the web image viewer: a confirmed single tap closes the viewer with a zoom-exit
 * animation, and a long press opens a menu of the activity's menuItems handled by
 * SaveImageClickListener.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

final class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ImageWebViewBrowserActivity activity;

    ImageGestureListener(ImageWebViewBrowserActivity imageWebViewBrowserActivity) {
        this.activity = imageWebViewBrowserActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        this.activity.finish();
        // Called right after finish so the zoom-exit animation replaces the default transition.
        this.activity.overridePendingTransition(R.anim.hold, R.anim.zoom_exit);
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        new AlertDialog.Builder(this.activity).setItems(this.activity.menuItems, new SaveImageClickListener(this)).create().show();
    }
}
