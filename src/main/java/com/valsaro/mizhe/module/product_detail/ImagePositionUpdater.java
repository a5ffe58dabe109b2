/*
 * Moves the add-to-cart image on every animation frame to the point produced by the animator.
 */
package com.valsaro.mizhe.module.product_detail;

import android.annotation.TargetApi;
import android.graphics.PointF;

import com.valsaro.android.nuwa.Hack;
import com.nineoldandroids.animation.ValueAnimator;

final class ImagePositionUpdater implements ValueAnimator.AnimatorUpdateListener {
    final AddCartImageControllerListener parent;

    ImagePositionUpdater(AddCartImageControllerListener parent) {

        this.parent = parent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @TargetApi(11)
    public final void onAnimationUpdate(ValueAnimator animator) {

        // The animated value is cast to PointF, so the animator must produce PointF values. setX
        // and setY need API 11, which is why TargetApi is present.
        PointF point = (PointF) animator.getAnimatedValue();
        this.parent.activity.addCartImage.setX(point.x);
        this.parent.activity.addCartImage.setY(point.y);
    }

}
