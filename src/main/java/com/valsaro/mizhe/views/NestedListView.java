/*
 * Extends LoadMoreListView for use inside a scrolling parent and decides, per gesture, which of
 * the two gets the touches. On ACTION_DOWN the list claims the gesture when the parent provider
 * reports the parent can scroll. overScrollBy gives the gesture back when the list is pulled past
 * its top, or scrolls down while the parent cannot scroll. Every hand-over goes through
 * requestParentDisallowIntercept, which does nothing until setParentProvider has supplied a
 * provider with a parent view.
 */
package com.valsaro.mizhe.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valsaro.android.nuwa.Hack;

public class NestedListView extends LoadMoreListView {

    /**
     * The field initializer runs before each constructor body, so the listener already exists when
     * the GestureDetector is created there.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new ScrollGestureListener(this);
    private GestureDetector gestureDetector;
    private InterceptingScrollView.ScrollStateProvider parentProvider;

    public NestedListView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, gestureListener);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NestedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, gestureListener);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @TargetApi(9)
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        // Only mostly vertical movement is considered; horizontal drags leave the parent's
        // intercept state unchanged.
        if (Math.abs(deltaX) <= Math.abs(deltaY)) {
            // Scroll offset 0 with a negative delta means the list is pulled past its top, so the
            // parent may take over the gesture.
            if (scrollY == 0 && deltaY < 0) {
                requestParentDisallowIntercept(false);
            } else if (deltaY > 0 && parentProvider != null) {
                if (!parentProvider.canScroll()) {
                    requestParentDisallowIntercept(false);
                }
            }
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The claim is made at the start of each gesture, before the parent can decide to
        // intercept.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (parentProvider != null) {
                if (parentProvider.canScroll()) {
                    requestParentDisallowIntercept(true);
                }
            }
        }
        // Under API 8 the gesture detector sees the event first, and if it consumes it the normal
        // dispatch is skipped. On every other version only the superclass dispatch runs.
        return android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.FROYO && gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    void requestParentDisallowIntercept(boolean disallowIntercept) {
        // Quietly ignored until a provider with a parent view is set.
        if (parentProvider == null || parentProvider.getParentView() == null) {
            return;
        }
        parentProvider.getParentView().requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public final void setParentProvider(InterceptingScrollView.ScrollStateProvider provider) {
        this.parentProvider = provider;
    }
}
