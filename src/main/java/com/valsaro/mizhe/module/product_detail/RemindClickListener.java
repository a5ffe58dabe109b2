/*
 * Click listener for the bottom collect button: it logs a click event labelled bottom, then asks
 * the activity to toggle the collected state.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Bottom favourite button. Unlike FavorClickListener it does not check whether itemDetail has
 * loaded.
 */
final class RemindClickListener
    implements android.view.View.OnClickListener
{
    final ProductDetailActivity activity;

    RemindClickListener(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onClick(View view)
    {
        // Logging comes first, so the event is sent whichever way toggleCollect flips the state.
        MobclickAgent.onEvent(MizheApplication.getApp(), "kProductDetailFavorClick", "bottom");
        activity.toggleCollect();
    }
}
