/*
 * Click listener whose only job is to hand a fixed SKU action code to the activity that created
 * it.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * Passes SKU action code 11 to the activity.
 */
final class PointExchangeClickListener
    implements android.view.View.OnClickListener
{
    final ProductDetailActivity activity;

    PointExchangeClickListener(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        // Dead branch, because Boolean.FALSE unboxes to false.
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onClick(View view)
    {
        activity.handleSkuAction(11);
    }
}
