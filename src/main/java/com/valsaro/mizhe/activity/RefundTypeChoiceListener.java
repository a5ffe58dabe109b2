/*
 * Applies the after-sale type picked in the dialog from ShowRefundTypeDialogListener. It records
 * the type's mType in the draft and shows or hides the fee row depending on the chosen reason and
 * type.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.RefundType;

import java.util.List;

final class RefundTypeChoiceListener
    implements android.content.DialogInterface.OnClickListener
{
    final ShowRefundTypeDialogListener outer;
    final List types;
    final String choices[];

    RefundTypeChoiceListener(ShowRefundTypeDialogListener showrefundtypedialoglistener, String items[], List list)
    {
        outer = showrefundtypedialoglistener;
        choices = items;
        types = list;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        outer.activity.typeText.setText(choices[i]);
        // Labels and types are parallel lists, so the index i that shows the label also selects
        // the RefundType.
        outer.activity.draft.temaiRefundType = ((RefundType)types.get(i)).mType;
        View view = outer.activity.findViewById(R.id.rl_after_sale_fee);
        // Reason code 20 together with type 1 hides the fee row; every other pair shows it.
        // draft.reason was checked for null before the dialog was shown.
        if (outer.activity.draft.reason.mReason == 20 && ((RefundType)types.get(i)).mType == 1)
            view.setVisibility(View.GONE);
        else
            view.setVisibility(View.VISIBLE);
        dialoginterface.dismiss();
    }
}
