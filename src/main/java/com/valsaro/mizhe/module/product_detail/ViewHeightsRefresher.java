package com.valsaro.mizhe.module.product_detail;

import com.valsaro.android.nuwa.Hack;

/**
 * Does the same as ViewHeightsUpdater: copies the three recommend heights.
 */
final class ViewHeightsRefresher
    implements Runnable
{
    final ProductDetailActivity activity;

    ViewHeightsRefresher(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    /**
     * Heights are 0 if this runs before layout.
     */
    public final void run()
    {
        activity.recommendStartY = activity.recommendLayout.getHeight();
        activity.recommendHideOffset = activity.recommendTitleLayout.getHeight();
        activity.recommendShowOffset = activity.recommendContainer.getHeight();
    }
}
