/*
 * Copies the laid-out heights of the recommend layout, its title and its container into
 * recommendStartY, recommendHideOffset and recommendShowOffset. The values are only meaningful
 * after layout.
 */
package com.valsaro.mizhe.module.product_detail;

import com.valsaro.android.nuwa.Hack;

final class EmptyRecommendRunnable
    implements Runnable
{
    final ProductDetailActivity activity;

    EmptyRecommendRunnable(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void run()
    {
        activity.recommendStartY = activity.recommendLayout.getHeight();
        activity.recommendHideOffset = activity.recommendTitleLayout.getHeight();
        activity.recommendShowOffset = activity.recommendContainer.getHeight();
    }
}
