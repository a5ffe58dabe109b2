/*
 * Click listener bound to the product detail activity; each tap is handled entirely by two of the
 * activity's methods.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * Logs the click and then runs SKU action 12.
 */
final class PintuanTuanedClickListener
    implements android.view.View.OnClickListener
{
    final ProductDetailActivity activity;

    PintuanTuanedClickListener(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onClick(View view)
    {
        // Tracking comes first, so the tab click is recorded even if handleSkuAction throws.
        activity.trackTabClick("\u62FC\u56E2\u8D2D\u4E70");
        activity.handleSkuAction(12);
    }
}
