/*
 * Reacts to the image load behind the product page's add-to-cart animation. On failure it shows
 * the activity's cart count at once, with no animation. Once the image is set, it shows
 * addCartImage and runs two 1000 ms animators side by side: a Bezier path stored on the activity
 * as cartAnimation, and a float animator on a "background" property. A scale-up set for the cart
 * count view is built here and handed, unstarted, to ImageAnimatorListener together with the outer
 * set.
 */
package com.valsaro.mizhe.module.product_detail;

import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.BezierPointEvaluator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

final class AddCartImageControllerListener extends BaseControllerListener {
    final ProductDetailActivity activity;

    AddCartImageControllerListener(ProductDetailActivity activity) {

        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onFailure(String id, Throwable throwable) {

        // Without an image there is nothing to fly, so the count view gets cartCount and becomes
        // visible straight away.
        super.onFailure(id, throwable);
        this.activity.cartCountView.setText(String.valueOf(this.activity.cartCount));
        this.activity.cartCountView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {

        super.onFinalImageSet(id, imageInfo, animatable);
        this.activity.addCartImage.setVisibility(View.VISIBLE);

        int screenY = MizheUtils.getScreenHeight();
        int screenX = MizheUtils.getScreenWidth();
        // The start is dpToPx(80) in from the right edge and dpToPx(180) down. The end is
        // dpToPx(67) from the left and dpToPx(80) above the bottom, so the path runs down and to
        // the left.
        PointF startPoint = new PointF(screenX - MizheUtils.dpToPx(80.0f), MizheUtils.dpToPx(180.0f));
        PointF endPoint = new PointF(MizheUtils.dpToPx(67.0f), (screenY - MizheUtils.dpToPx(80.0f)));

        // BezierPointEvaluator gets the activity as its argument. Each frame's evaluated point
        // goes to ImagePositionUpdater.
        this.activity.cartAnimation = ValueAnimator.ofObject(new BezierPointEvaluator(this.activity), startPoint, endPoint);
        this.activity.cartAnimation.setDuration(1000L);
        this.activity.cartAnimation.addUpdateListener(new ImagePositionUpdater(this));
        this.activity.cartAnimation.setTarget(this.activity.addCartImage);

        // The same 1000 ms drives "background" from 1.0 down to 0.2, and ImageScaleUpdater
        // receives every frame of it.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this.activity.addCartImage, "background", 1.0f, 0.2f).setDuration(1000L);
        alphaAnimator.addUpdateListener(new ImageScaleUpdater(this));

        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        // On both axes the count view scales from 0.6 to 1.0, overshoots to 1.1 and settles at
        // 1.0, using the activity's animInterpolator.
        ObjectAnimator countScaleXAnimator = ObjectAnimator.ofFloat(this.activity.cartCountView, "scaleX", 0.6f, 1.0f, 1.1f, 1.0f);
        ObjectAnimator countScaleYAnimator = ObjectAnimator.ofFloat(this.activity.cartCountView, "scaleY", 0.6f, 1.0f, 1.1f, 1.0f);
        scaleAnimatorSet.play(countScaleXAnimator).with(countScaleYAnimator);
        scaleAnimatorSet.setInterpolator(this.activity.animInterpolator);
        AnimatorSet animatorSet = new AnimatorSet();
        // The path and the "background" animator start together. The count scale set is not
        // started here; ImageAnimatorListener holds it.
        animatorSet.play(this.activity.cartAnimation).with(alphaAnimator);
        animatorSet.addListener(new ImageAnimatorListener(this, scaleAnimatorSet));
        animatorSet.start();
    }

}
