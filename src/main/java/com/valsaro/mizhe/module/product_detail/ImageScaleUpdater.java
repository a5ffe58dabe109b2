package com.valsaro.mizhe.module.product_detail;

import android.annotation.TargetApi;

import com.valsaro.android.nuwa.Hack;
import com.nineoldandroids.animation.ValueAnimator;

final class ImageScaleUpdater implements ValueAnimator.AnimatorUpdateListener {
    final AddCartImageControllerListener parent;

    ImageScaleUpdater(AddCartImageControllerListener parent) {

        this.parent = parent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @TargetApi(11)
    public final void onAnimationUpdate(ValueAnimator animator) {

        // The value comes from the 1.0 to 0.2 range set in AddCartImageControllerListener and sets both
        // scale axes. Below 0.23 the image is also made fully transparent.
        float fraction = ((Float) animator.getAnimatedValue()).floatValue();
        if (fraction < 0.23f) {
            this.parent.activity.addCartImage.setAlpha(0.0f);
        }
        this.parent.activity.addCartImage.setScaleX(fraction);
        this.parent.activity.addCartImage.setScaleY(fraction);
    }

}
