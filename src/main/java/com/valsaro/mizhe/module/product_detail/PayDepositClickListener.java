/*
 * Click listener that forwards each tap to the activity's SKU action handler with a fixed code;
 * handleSkuAction decides what the code means.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * Passes SKU action code 8 to the activity.
 */
final class PayDepositClickListener
    implements android.view.View.OnClickListener
{
    final ProductDetailActivity activity;

    PayDepositClickListener(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        // Never runs, because Boolean.FALSE unboxes to false.
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onClick(View view)
    {
        activity.handleSkuAction(8);
    }
}
