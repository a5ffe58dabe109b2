/*
 * Click listener with no state of its own beyond the activity; each tap makes the same
 * handleSkuAction call with a fixed code.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * Runs SKU action 0, the same code as BuyOnlyClickListener.
 */
final class PayDirectClickListener
    implements android.view.View.OnClickListener
{
    final ProductDetailActivity activity;

    PayDirectClickListener(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        // Boolean.FALSE unboxes to false, so nothing is printed.
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onClick(View view)
    {
        activity.handleSkuAction(0);
    }
}
