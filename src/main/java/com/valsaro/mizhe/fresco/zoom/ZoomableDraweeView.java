/*
 * Fresco drawee view that draws its image through the supplementary matrix of a ZoomAttacher it
 * owns. It forwards double-tap, long-click and size settings to that helper. The helper is created
 * in the constructor and re-created on attach when missing or when its view is gone, and it is
 * told about detach before the view itself is.
 */
package com.valsaro.mizhe.fresco.zoom;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valsaro.android.nuwa.Hack;

/**
 * 可缩放 Fresco 图片。
 *
 */
public final class ZoomableDraweeView extends SimpleDraweeView {

    private ZoomAttacher gestureHelper;

    public ZoomableDraweeView(Context context) {
        super(context);
        ensureGestureHelper();
        // never executed; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void ensureGestureHelper() {
        // A helper whose getView() returns null is replaced, so a view reattached after that gets
        // a working helper.
        if (gestureHelper == null ) {
            gestureHelper = new ZoomAttacher(this);
        }
        else if (gestureHelper.getView() == null) {
            gestureHelper = new ZoomAttacher(this);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Saving and restoring around concat confines the zoom matrix to this view's own drawing.
        int saveCount = canvas.save();
        canvas.concat(gestureHelper.getSuppMatrix());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected final void onAttachedToWindow() {
        ensureGestureHelper();
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        gestureHelper.onDetach();
        super.onDetachedFromWindow();
    }

    public final void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener onDoubleTapListener) {
        gestureHelper.setOnDoubleTapListener(onDoubleTapListener);
    }

    @Override
    public final void setOnLongClickListener(View.OnLongClickListener l) {
        // super isn't called, so the listener lives only in the helper, not in View's own
        // long-click handling.
        gestureHelper.setOnLongClickListener(l);
    }

    public final void setOffset(int offsetX, int offsetY) {
        gestureHelper.setImageSize(offsetX, offsetY);
    }

    /**
     * 获取手势处理器
     */
    public final ZoomAttacher getGestureHelper() {
        return gestureHelper;
    }
}
