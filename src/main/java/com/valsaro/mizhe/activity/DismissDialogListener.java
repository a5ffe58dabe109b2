/*
 * A dialog button listener for AfterSaleDetailActivity that only dismisses the dialog that was
 * clicked and leaves the activity as it is.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class DismissDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final AfterSaleDetailActivity activity;

    DismissDialogListener(AfterSaleDetailActivity aftersaledetailactivity)
    {
        activity = aftersaledetailactivity;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
