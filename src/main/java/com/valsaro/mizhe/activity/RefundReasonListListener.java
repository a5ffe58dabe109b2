/*
 * Handles the reply to the refund reasons request from AfterSaleApplyActivity. It dismisses the
 * loading dialog on completion and passes errors to handleException. When the list is non-empty,
 * it shows a single-choice dialog of the reason descriptions, with the first item preselected and
 * ReasonChoiceListener applying the choice.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.RefundReason;
import com.valsaro.mizhe.model.RefundReasonList;
import com.valsaro.mizhe.model.net.request.SimpleListener;

import java.util.List;

final class RefundReasonListListener extends SimpleListener
{
    final AfterSaleApplyActivity activity;

    RefundReasonListListener(AfterSaleApplyActivity aftersaleapplyactivity)
    {
        activity = aftersaleapplyactivity;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onComplete()
    {
        activity.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception exception)
    {
        activity.handleException(exception);
    }

    @Override
    public final void onSuccess(Object obj)
    {
        RefundReasonList refundreasonlist = (RefundReasonList)obj;
        // A null reply, a missing list or an empty list returns without showing any dialog.
        if (refundreasonlist == null || refundreasonlist.mItems == null || refundreasonlist.mItems.isEmpty())
            return;
        List list = refundreasonlist.mItems;
        // Labels are taken from mDesc in list order, so a dialog index is also the index into the
        // list that ReasonChoiceListener reads.
        String items[] = new String[list.size()];
        for (int i = 0; i < list.size(); i++)
            items[i] = ((RefundReason)list.get(i)).mDesc;

        (new android.app.AlertDialog.Builder(activity)).setTitle(activity.getString(R.string.tip_select_after_sale_reason)).setSingleChoiceItems(items, 0, new ReasonChoiceListener(this, items, list)).show();
    }
}
