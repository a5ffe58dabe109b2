package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports to a listener how far the finger drags past its ends (for the
 * pull-to-zoom picture of the detail screens), where it scrolled, and when the finger lets go.
 */
public class OverScrollableScrollView extends ScrollView {

    /**
     * The listener; the screens use two sets of names for the same three reports.
     */
    public interface ScrollableListener {
        /** offset: this drag step past an end (negative above the top); scrollY: where it is. */
        default void onOverScrollTop(int offset, int scrollY) {
        }

        default void onOverScrolled(int offset, int scrollY) {
        }

        default void onScrollDelta(int x, int y, int top) {
        }

        default void onScrollChanged(int x, int y, int oldY) {
        }

        default void onScrollReleased() {
        }

        default void onScrollReset() {
        }
    }

    private ScrollableListener listener;

    public OverScrollableScrollView(Context context) {
        super(context);
    }

    public OverScrollableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setScrollListener(ScrollableListener listener) {
        this.listener = listener;
    }

    public final void setOnScrollStateListener(ScrollableListener listener) {
        this.listener = listener;
    }

    public final void setOverScrollListener(ScrollableListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (listener != null && isTouchEvent) {
            listener.onOverScrollTop(deltaY, scrollY);
            listener.onOverScrolled(deltaY, scrollY);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollDelta(l, t, 0);
            listener.onScrollChanged(l, t, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (listener != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            listener.onScrollReleased();
            listener.onScrollReset();
        }
        return super.onTouchEvent(ev);
    }
}
