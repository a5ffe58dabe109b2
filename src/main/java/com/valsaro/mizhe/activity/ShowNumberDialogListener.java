/*
 * Opens a single-choice quantity dialog for the after-sale product, offering 1 up to the ordered
 * quantity, with NumberChoiceListener applying the pick.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

final class ShowNumberDialogListener
    implements android.view.View.OnClickListener
{
    final AfterSaleApplyActivity activity;

    ShowNumberDialogListener(AfterSaleApplyActivity aftersaleapplyactivity)
    {
        activity = aftersaleapplyactivity;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onClick(View view)
    {
        // For mNum 3 the choices are "1", "2" and "3", with the first preselected; an mNum of 0
        // gives an empty list.
        String items[] = new String[activity.product.mNum];
        for (int i = 0; i < activity.product.mNum; i++)
            items[i] = String.valueOf(i + 1);

        (new android.app.AlertDialog.Builder(activity)).setTitle(R.string.tip_select_after_sale_number).setSingleChoiceItems(items, 0, new NumberChoiceListener(this, items)).create().show();
    }
}
