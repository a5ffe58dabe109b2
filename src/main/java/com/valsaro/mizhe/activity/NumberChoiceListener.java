/*
 * Applies the quantity picked in the dialog that ShowNumberDialogListener builds. It shows the
 * choice, stores it in the draft, works out the draft's fee from the product subtotal and displays
 * that fee with the currency symbol.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.MizheUtils;

final class NumberChoiceListener
    implements android.content.DialogInterface.OnClickListener
{
    final ShowNumberDialogListener outer;
    final String choices[];

    NumberChoiceListener(ShowNumberDialogListener shownumberdialoglistener, String items[])
    {
        outer = shownumberdialoglistener;
        choices = items;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        outer.activity.numberText.setText(choices[i]);
        // The choices are "1" up to mNum, so parsing gives a count from 1 to the ordered quantity.
        outer.activity.draft.number = Integer.valueOf(choices[i]).intValue();
        // Choosing the whole quantity takes the subtotal as it is; any other choice is prorated.
        // For example, 2 of 3 items with a subtotal of 1000 computes 2 * 1000 / 3, multiplying
        // before dividing.
        if (outer.activity.draft.number == outer.activity.product.mNum)
            outer.activity.draft.fee = outer.activity.product.mSubTotal;
        else
            outer.activity.draft.fee = (outer.activity.draft.number * outer.activity.product.mSubTotal) / outer.activity.product.mNum;
        outer.activity.feeText.setText((new StringBuilder()).append(outer.activity.getString(R.string.counting_unit_yuan_symbol)).append(MizheUtils.formatNumber(outer.activity.draft.fee, 100)).toString());
        dialoginterface.dismiss();
    }
}
