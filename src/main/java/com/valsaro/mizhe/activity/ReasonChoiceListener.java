/*
 * Applies the after-sale reason picked in the dialog from RefundReasonListListener. The labels and
 * the reasons list are parallel, so index i maps a label to its RefundReason.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.RefundReason;

import java.util.List;

final class ReasonChoiceListener
    implements android.content.DialogInterface.OnClickListener
{
    final RefundReasonListListener outer;
    final List reasons;
    final String choices[];

    ReasonChoiceListener(RefundReasonListListener refundreasonlistlistener, String items[], List list)
    {
        outer = refundreasonlistlistener;
        choices = items;
        reasons = list;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        outer.activity.reasonText.setText(choices[i]);
        outer.activity.draft.reason = (RefundReason)reasons.get(i);
        // The type options come from the chosen reason's mTypes, so any earlier type choice is
        // cleared, with -1 marking that no type is selected.
        outer.activity.typeText.setText("");
        outer.activity.draft.temaiRefundType = -1;
        dialoginterface.dismiss();
    }
}
