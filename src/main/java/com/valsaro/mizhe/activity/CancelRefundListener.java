/*
 * A dialog button listener that starts cancelling the refund for the held AfterSaleDetailActivity
 * by passing the activity to the static cancelOrderRefund.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class CancelRefundListener
    implements android.content.DialogInterface.OnClickListener
{
    final AfterSaleDetailActivity activity;

    CancelRefundListener(AfterSaleDetailActivity aftersaledetailactivity)
    {
        activity = aftersaledetailactivity;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        AfterSaleDetailActivity.cancelOrderRefund(activity);
    }
}
