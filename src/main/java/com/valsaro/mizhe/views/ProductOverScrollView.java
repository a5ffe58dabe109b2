/*
 * Turns a scroll view into a two-stop pager: when a touch ends at or past a threshold, the content
 * snaps either to one view height above the bottom or to the very bottom. onTouchEvent picks the
 * stop from the scroll position and the expanded state and updates a hint TextView while dragging.
 * setExpanded reports the first move to the bottom stop through OnPullListener, and
 * onScrollChanged stops a fling begun above the threshold from passing it.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.valsaro.mizhe.R;

public class ProductOverScrollView extends OverScrollableScrollView {
    private OnPullListener listener;
    /**
     * True while the upper stop is current; it starts true.
     */
    private boolean expanded = true;
    /**
     * True after a finger lifts above the threshold, letting onScrollChanged clamp the fling that
     * follows.
     */
    private boolean released = false;
    /**
     * Once set it is never cleared, so onReleased fires at most once per view.
     */
    private boolean notified = false;
    private TextView hintView;

    public interface OnPullListener {
        void onReleased();
    }

    public ProductOverScrollView(Context context) {
        super(context);
    }

    public ProductOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductOverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setOnPullListener(OnPullListener listener) {
        this.listener = listener;
    }

    public final void clearReleased() {
        released = false;
    }

    public final void setHintView(TextView textView) {
        hintView = textView;
    }

    public final void setExpanded(boolean flag) {
        if (!flag && expanded && !notified) {
            if (listener != null)
                listener.onReleased();
            notified = true;
        }
        expanded = flag;

    }

    /**
     * Upper stop, one view height above the bottom stop: with a child 3000 tall and a view 900
     * tall it is 1200.
     */
    private int getTopThreshold() {
        return getMaxScrollY() - getHeight();
    }

    /**
     * Bottom stop; needs a child at index 0.
     */
    private int getMaxScrollY() {
        return getChildAt(0).getHeight() - getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean flag = true;
        int i = getTopThreshold();
        // Switch points a third of a view height from each stop: with the numbers above j is 1500
        // and k is 1800, so from either stop the user must drag 300 pixels before a release
        // switches stops.
        int j = getMaxScrollY() - 2 * getHeight() / 3;
        int k = getMaxScrollY() - getHeight() / 3;
        int l = getScrollY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                released = false;
                break;
            case MotionEvent.ACTION_UP:
                released = true;
                // Above the upper stop the view scrolls as usual and released stays true, so
                // onScrollChanged can stop a fling at the threshold.
                if (l < i) {
                    return super.onTouchEvent(motionEvent);
                }
                if (expanded) {
                    if (l <= j)
                        scrollToImageDetail();
                    else
                        scrollToProductDetail();
                } else if (l <= k)
                    scrollToImageDetail();
                else
                    scrollToProductDetail();
                // Cleared before the snap's smooth scroll runs, so onScrollChanged does not clamp
                // the move to the bottom stop; the event is consumed without reaching super.
                released = false;
                return flag;
            case MotionEvent.ACTION_MOVE:
                released = false;
                // The hint asks the user to pull or to release, depending on which side of the
                // current switch point the position lies.
                if (hintView != null) {
                    if (expanded) {
                        if (l <= j) {
                            hintView.setText("上拉查看图文详情");
                            hintView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_detail_arrow_up, 0, 0, 0);
                        } else {
                            hintView.setText("释放查看图文详情");
                            hintView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_detail_arrow_down, 0, 0, 0);
                        }
                    } else if (l <= k) {
                        hintView.setText("释放查看商品详情");
                        hintView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_detail_arrow_up, 0, 0, 0);
                    } else {
                        hintView.setText("下拉查看商品详情");
                        hintView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_detail_arrow_down, 0, 0, 0);
                    }
                }
                break;
        }
        flag = super.onTouchEvent(motionEvent);
        return flag;
    }

    /**
     * Expects setHintView to have been called, since hintView is used here without a null check.
     */
    private void scrollToImageDetail() {
        smoothScrollTo(0, getTopThreshold());
        setExpanded(true);
        hintView.setText("上拉查看图文详情");
    }

    private void scrollToProductDetail() {
        smoothScrollTo(0, getMaxScrollY());
        setExpanded(false);
        hintView.setText("下拉查看商品详情");
    }

    @Override
    protected void onScrollChanged(int i, int j, int k, int l) {
        super.onScrollChanged(i, j, k, l);
        getMaxScrollY();
        int i1 = getTopThreshold();
        // Clamps only downward movement, new y above old y, past the threshold while released is
        // true.
        if (j > i1 && released && j - l > 0)
            scrollTo(getScrollX(), i1);

    }

}
