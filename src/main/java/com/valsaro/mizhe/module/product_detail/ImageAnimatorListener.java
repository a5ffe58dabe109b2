/*
 * Listener for the add-to-cart image animation. When the animation starts it makes the image fully
 * opaque. When it ends it shows the current cart count and starts the next AnimatorSet.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;
import com.valsaro.android.nuwa.Hack;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;

final class ImageAnimatorListener extends AnimatorListenerAdapter {
    final AddCartImageControllerListener parent;
    final AnimatorSet animatorSet;

    ImageAnimatorListener(AddCartImageControllerListener parent, AnimatorSet animatorSet) {

        this.parent = parent;
        this.animatorSet = animatorSet;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {

        // ImageScaleUpdater sets alpha to 0 once the scale drops below 0.23. Resetting it here
        // keeps a repeated run from starting invisible.
        this.parent.activity.addCartImage.setAlpha(1.0f);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {

        // The count is read from activity.cartCount when the animation ends, not when it starts.
        this.parent.activity.cartCountView.setText(String.valueOf(this.parent.activity.cartCount));
        this.parent.activity.cartCountView.setVisibility(View.VISIBLE);
        // Chains the next set, so it begins only after this animation has finished.
        this.animatorSet.start();
    }
}
