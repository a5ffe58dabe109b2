package com.valsaro.mizhe.module.product_detail;

import android.graphics.PointF;
import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.BezierPointEvaluator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.nineoldandroids.a.ac;
import com.nineoldandroids.a.c;
import com.nineoldandroids.a.k;

/**
 * Once the product image has loaded, flies the add-to-cart image from the upper right toward the
 * lower-left cart badge, then bounces the badge count.
 */
final class ProductImageLoadListener extends BaseControllerListener {
    final ProductDetailActivity activity;

    ProductImageLoadListener(ProductDetailActivity activity) {

        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onFailure(String id, Throwable throwable) {

        super.onFailure(id, throwable);
        // When the load fails there is no flight, so the cart count is shown right away.
        this.activity.cartCountView.setText(String.valueOf(this.activity.cartCount));
        this.activity.cartCountView.setVisibility(0);
    }

    @Override
    public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {

        super.onFinalImageSet(id, imageInfo, animatable);
        this.activity.addCartImage.setVisibility(0);

        int screenY = MizheUtils.getScreenHeight();
        int screenX = MizheUtils.getScreenWidth();
        // The start point is 80dp in from the right edge and 180dp down from the top. The end
        // point is 67dp from the left and 80dp above the bottom. At density 3 on a 1080x1920 px
        // screen that gives start (840, 540) and end (201, 1680).
        PointF startPoint = new PointF(screenX - MizheUtils.dpToPx(80.0f), MizheUtils.dpToPx(180.0f));
        PointF endPoint = new PointF(MizheUtils.dpToPx(67.0f), (screenY - MizheUtils.dpToPx(80.0f)));

        this.activity.cartAnimator = ac.a(new BezierPointEvaluator(this.activity), startPoint, endPoint);
        this.activity.cartAnimator.a(1000L);
        this.activity.cartAnimator.a(new ImagePositionUpdater(this));
        this.activity.cartAnimator.a(this.activity.addCartImage);

        k alphaAnimator = k.a(this.activity.addCartImage, "background", 1.0f, 0.2f).d();
        alphaAnimator.a(new ImageScaleUpdater(this));

        c scaleAnimatorSet = new c();
        // The badge scales on both axes from 0.6 past 1.1 and back to 1.0. This set runs only when
        // ImageAnimatorListener starts it.
        k countScaleXAnimator = k.a(this.activity.cartCountView, "scaleX", 0.6f, 1.0f, 1.1f, 1.0f);
        k countScaleYAnimator = k.a(this.activity.cartCountView, "scaleY", 0.6f, 1.0f, 1.1f, 1.0f);
        scaleAnimatorSet.a(countScaleXAnimator).a(countScaleYAnimator);
        scaleAnimatorSet.a(this.activity.accelerateInterpolator);
        c animatorSet = new c();
        animatorSet.a(this.activity.cartAnimator).a(alphaAnimator);
        animatorSet.a(new ImageAnimatorListener(this, scaleAnimatorSet));
        animatorSet.a();
    }

}
