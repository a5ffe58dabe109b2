/*
 * Click handler that calls requestRefundReasons on AfterSaleApplyActivity; the click does nothing
 * else.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class SubmitClickListener
    implements android.view.View.OnClickListener
{
    final AfterSaleApplyActivity activity;

    SubmitClickListener(AfterSaleApplyActivity aftersaleapplyactivity)
    {
        activity = aftersaleapplyactivity;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onClick(View view)
    {
        activity.requestRefundReasons();
    }
}
