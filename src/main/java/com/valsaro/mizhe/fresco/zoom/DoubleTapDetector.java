/*
 * Handles taps from a GestureDetector on behalf of a ZoomAttacher. A double tap steps the zoom
 * level, and a single tap is consumed only when a registered tap listener takes it. All state is
 * read from the attacher, so both tap callbacks return false when the attacher is null.
 */
package com.valsaro.mizhe.fresco.zoom;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * DoubleTapDetector 双击检测器。<br>
 */
public class DoubleTapDetector implements GestureDetector.OnDoubleTapListener {

    private ZoomAttacher attacher;

    public DoubleTapDetector(ZoomAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (attacher == null || attacher.getView() == null) {
            return false;
        }

        final ViewTapListener viewTapListener = attacher.getViewTapListener();
        // With a view-tap listener set, a tap inside the displayed image rect is consumed; a tap
        // outside falls through to the photo-tap check.
        if (viewTapListener != null) {
            // getDisplayRect also re-runs the attacher's bounds check, which may shift the image
            // matrix.
            final RectF displayRect = attacher.getDisplayRect();
            if (null != displayRect) {
                final float x = event.getX(), y = event.getY();

                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {

                    float xResult = (x - displayRect.left)
                            / displayRect.width();
                    float yResult = (y - displayRect.top)
                            / displayRect.height();

                    return true;
                }
            }
        }
        final ZoomTag photoTapListener = attacher.getPhotoTapListener();
        if (photoTapListener != null) {
            return true;
        }

        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (attacher == null) {
            return false;
        }
        try {
            float scale = attacher.getScale();
            float x = event.getX();
            float y = event.getY();
            // Cycles min to mid to max and back. With the defaults 1, 1.75 and 3, a scale of 1.2
            // zooms to 1.75, a scale of 2.0 zooms to 3, and a scale of 3 returns to 1, each around
            // the tap point.
            if (scale < attacher.getMidScale()) {
                attacher.zoomTo(attacher.getMidScale(), x, y);
            } else if (scale >= attacher.getMidScale() && scale < attacher.getMaxScale()) {
                attacher.zoomTo(attacher.getMaxScale(), x, y);
            } else {
                attacher.zoomTo(attacher.getMinScale(), x, y);
            }
        } catch (Exception e) {
        }

        // The double tap is reported as handled even if zooming threw.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        // 不处理双击过程中的事件
        return false;
    }
}
