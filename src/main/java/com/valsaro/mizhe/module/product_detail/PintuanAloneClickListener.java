package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * Logs the click and then runs SKU action 1, the same code AddCartButtonClickListener uses.
 */
final class PintuanAloneClickListener
    implements android.view.View.OnClickListener
{
    final ProductDetailActivity activity;

    PintuanAloneClickListener(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onClick(View view)
    {
        activity.trackTabClick("\u5355\u72ec\u8d2d\u4e70");
        activity.handleSkuAction(1);
    }
}
