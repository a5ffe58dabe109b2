/*
 * Fills the page fields that RecommendTouchListener uses to decide when a touch collapses the
 * recommend panel.
 */
package com.valsaro.mizhe.module.product_detail;

import com.valsaro.android.nuwa.Hack;

/**
 * Does the same as EmptyRecommendRunnable: copies the three recommend heights.
 */
final class ClosedRecommendRunnable
    implements Runnable
{
    final ProductDetailActivity activity;

    ClosedRecommendRunnable(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void run()
    {
        // Must run after layout, because views that have not been laid out report a height of 0.
        activity.recommendStartY = activity.recommendLayout.getHeight();
        activity.recommendHideOffset = activity.recommendTitleLayout.getHeight();
        activity.recommendShowOffset = activity.recommendContainer.getHeight();
    }
}
