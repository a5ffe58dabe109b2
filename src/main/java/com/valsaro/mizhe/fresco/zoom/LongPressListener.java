/*
 * Forwards a long press to the attacher's long-click listener when one is set, passing the
 * attached view, which is null once that view has been collected.
 */
package com.valsaro.mizhe.fresco.zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class LongPressListener extends GestureDetector.SimpleOnGestureListener {
    final ZoomAttacher attacher;

    LongPressListener(ZoomAttacher attacher) {
        super();
        this.attacher = attacher;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        if (attacher.longClickListener != null) {
            attacher.longClickListener.onLongClick(attacher.getView());
        }
    }
}
