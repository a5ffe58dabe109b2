/*
 * Handles a dialog button when the user lacks points. It opens MyPointActivity from the activity
 * held by the parent TradeConfirmListener, then dismisses the dialog that raised the click.
 */
package com.valsaro.mizhe.module.product_detail;

import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.MyPointActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class PointNotEnoughClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final TradeConfirmListener parent;

    PointNotEnoughClickListener(TradeConfirmListener payconfirmlistener)
    {
        parent = payconfirmlistener;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    /**
     * The button index i is ignored, so every button wired to this listener acts the same.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent();
        intent.setClass(parent.activity, MyPointActivity.class);
        ActivityNavigator.startActivityHold(parent.activity, intent);
        dialoginterface.dismiss();
    }
}
