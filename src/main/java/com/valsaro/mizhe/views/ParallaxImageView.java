/*
 * Makes an image view whose height can be stretched and shrunk between minHeight and maxHeight by
 * calls to pull and push, and animated back to minHeight by reset. Touches go first to a gesture
 * detector whose listener is bound to this view. Both limits must be set before pull or push,
 * since each check compares against them, and both default to 0.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.valsaro.android.nuwa.Hack;

public class ParallaxImageView extends BaseImageView {
    private int maxHeight;
    private int minHeight;
    private GestureDetector gestureDetector;

    public ParallaxImageView(Context context) {
        super(context);
        initGestureDetector();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new ParallaxImageGestureListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The view's own touch handling runs only for events the gesture detector does not
        // consume.
        return gestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    public final void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        // Only stores the limit used by pull and push; the superclass is not called, so
        // ImageView's own max-height setting is left untouched.
        this.maxHeight = maxHeight;
    }

    public final void pull(int deltaY) {
        // No-op once the view is at maxHeight, or when the new height would not rise above
        // minHeight.
        if (getHeight() >= maxHeight || getHeight() + deltaY <= minHeight) {
            return;
        }
        // Growth is capped at maxHeight; for example, height 250, delta 100 and max 300 gives
        // min(350, 300) = 300.
        getLayoutParams().height = Math.min(getHeight() + deltaY, maxHeight);
        // A layout pass already pending will pick up the new height, so no second request is made.
        if (!isLayoutRequested()) {
            requestLayout();
        }
    }

    public final boolean push(int deltaY) {
        // Returns false without change when already at minHeight or when the shrunk height would
        // still reach maxHeight. For example, height 300, min 150, max 300 and delta 200 gives
        // max(100, 150) = 150 and returns true.
        if (getHeight() <= minHeight || getHeight() - deltaY >= maxHeight) {
            return false;
        }
        getLayoutParams().height = Math.max(getHeight() - deltaY, minHeight);
        if (!isLayoutRequested()) {
            requestLayout();
        }
        return true;
    }

    public final void reset() {
        // Animates only when taller than minHeight, over 300 ms.
        if (getHeight() > minHeight) {
            Animation animation = new ParallaxImageHeightAnimation(this, minHeight);
            animation.setDuration(300);
            this.startAnimation(animation);
        }
    }

    private final class ParallaxImageHeightAnimation extends Animation {
        View target;
        int targetHeight;
        int startHeight;
        int heightDelta;

        protected ParallaxImageHeightAnimation(View target, int targetHeight) {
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
            // At time 0 this gives targetHeight - heightDelta = startHeight, and at 1 it gives
            // targetHeight. For example, start 300 and target 150 give a delta of -150, so at 0.5
            // the height is 150 + 75 = 225.
            int height = (int) (targetHeight - heightDelta * (1 - interpolatedTime));
            target.getLayoutParams().height = height;
            target.requestLayout();
        }
    }
}
