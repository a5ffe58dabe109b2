/*
 * Makes a ViewPager whose height can grow up to mMaxHeight and shrink back to mSuggestedHeight
 * through pull and push, and animate back to mSuggestedHeight through reset. Touches go to a
 * gesture detector bound to this pager before normal ViewPager handling. Both limits default to 0,
 * so they must be set before pull or push give useful results.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.valsaro.android.nuwa.Hack;

public class ParallaxViewPager extends ViewPager {

    private int mMaxHeight;
    private int mSuggestedHeight;

    private GestureDetector mGestureDetector;

    public ParallaxViewPager(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init() {
        mGestureDetector = new GestureDetector(getContext(), new ParallaxViewPagerGestureListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Paging runs only for events the gesture detector leaves unconsumed.
        return mGestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    public void setSuggestedHeight(int suggestedHeight) {
        mSuggestedHeight = suggestedHeight;
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }

    public void pull(int dy) {
        // No-op once at mMaxHeight, or when the result would not rise above mSuggestedHeight.
        if (getHeight() >= mMaxHeight || getHeight() + dy <= mSuggestedHeight) {
            return;
        }
        // For example, height 400, dy 80 and max 450 gives min(480, 450) = 450.
        getLayoutParams().height = Math.min(getHeight() + dy, mMaxHeight);
        // Skips the request when a layout pass is already pending, since that pass reads the new
        // height.
        if (!isLayoutRequested()) {
            requestLayout();
        }
    }

    public boolean push(int dy) {
        // Returns false, unchanged, when at the lower bound or when the shrunk height would still
        // reach mMaxHeight.
        if (getHeight() <= mSuggestedHeight || getHeight() - dy >= mMaxHeight) {
            return false;
        }
        // Clamped at the lower bound; for example, height 420, dy 100 and lower bound 360 gives
        // max(320, 360) = 360.
        getLayoutParams().height = Math.max(getHeight() - dy, mSuggestedHeight);
        if (!isLayoutRequested()) {
            requestLayout();
        }
        return true;
    }

    public void reset() {
        // Only heights above mSuggestedHeight are animated back down, over 300 ms.
        if (getHeight() > mSuggestedHeight) {
            Animation animation = new ParallaxPagerHeightAnimation(this, mSuggestedHeight);
            animation.setDuration(300);
            this.startAnimation(animation);
        }
    }

    private final class ParallaxPagerHeightAnimation extends Animation {
        View target;
        int targetHeight;
        int startHeight;
        int heightDelta;

        protected ParallaxPagerHeightAnimation(View target, int targetHeight) {
            this.target = target;
            this.targetHeight = targetHeight;
            this.startHeight = target.getHeight();
            this.heightDelta = this.targetHeight - startHeight;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear from the start height at time 0 to targetHeight at time 1; start 450 and
            // target 360 give a delta of -90, so at 0.25 the height is 360 + 67.5, truncated to
            // 427.
            int height = (int) (targetHeight - heightDelta * (1 - interpolatedTime));
            target.getLayoutParams().height = height;
            target.requestLayout();
        }
    }
}
