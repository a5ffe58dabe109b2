/*
 * Animation listener that keeps a reference to the detail page but reacts to none of the three
 * animation events.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.animation.Animation;

import com.valsaro.android.nuwa.Hack;

/**
 * Animation listener with no behaviour; every callback is empty.
 */
final class GoToCartAnimationListener
    implements android.view.animation.Animation.AnimationListener
{
    final ProductDetailActivity activity;

    GoToCartAnimationListener(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        // Boolean.FALSE unboxes to false, so this print never runs.
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    /**
     * With this callback empty, attaching the listener changes nothing about how an animation
     * finishes.
     */
    public final void onAnimationEnd(Animation animation)
    {
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
