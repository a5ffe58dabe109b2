package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

/**
 * The header (or footer) shown while a list is pulled. Subclasses draw it; the pull view only
 * tells them the state: pulled by a share of the header's size, ready to release, refreshing or
 * back at rest.
 */
public abstract class BaseLoadingLayout extends FrameLayout implements ILoadingLayout {

    protected final Mode mMode;
    protected final Orientation mScrollDirection;
    private CharSequence mLastUpdatedLabel;

    public BaseLoadingLayout(Context context, Mode mode, Orientation scrollDirection, AttributeSet attrs) {
        super(context);
        mMode = mode;
        mScrollDirection = scrollDirection;
    }

    /**
     * Size of the header along the scroll direction, used as the distance to pull before a
     * release refreshes.
     */
    public final int getContentSize() {
        if (getWidth() == 0 && getHeight() == 0) {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return mScrollDirection == Orientation.HORIZONTAL ? getMeasuredWidth() : getMeasuredHeight();
        }
        return mScrollDirection == Orientation.HORIZONTAL ? getWidth() : getHeight();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mLastUpdatedLabel = label;
    }

    public final CharSequence getLastUpdatedLabel() {
        return mLastUpdatedLabel;
    }

    public abstract void onPull(float scaleOfLayout);

    public abstract void pullToRefresh();

    public abstract void releaseToRefresh();

    public abstract void refreshing();

    public abstract void reset();

    public abstract void headerScroll(Orientation direction, int scrollValue);
}
