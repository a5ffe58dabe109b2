/*
 * Tracks the recommend panel animation: recommendAnimating is true from start until end or cancel.
 * imageLoadEnabled becomes true only on a normal end and false on cancel; RecommendTouchListener
 * reads it to decide whether touches are handled.
 */
package com.valsaro.mizhe.module.product_detail;

import android.animation.Animator;

import com.valsaro.android.nuwa.Hack;

final class RecommendExpandListener
    implements android.animation.Animator.AnimatorListener
{
    final ProductDetailActivity activity;

    RecommendExpandListener(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onAnimationCancel(Animator animator)
    {
        activity.recommendAnimating = false;
        activity.imageLoadEnabled = false;
    }

    public final void onAnimationEnd(Animator animator)
    {
        activity.recommendAnimating = false;
        activity.imageLoadEnabled = true;
    }

    public final void onAnimationRepeat(Animator animator)
    {
    }

    public final void onAnimationStart(Animator animator)
    {
        activity.recommendAnimating = true;
    }
}
