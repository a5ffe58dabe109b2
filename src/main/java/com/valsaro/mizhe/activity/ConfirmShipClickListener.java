/*
 * A dialog button listener that sends a RefundConfirmShipRequest for the refund currently shown in
 * AfterSaleDetailActivity, with the activity's confirmShipListener receiving the reply.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.net.request.RefundConfirmShipRequest;

final class ConfirmShipClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final AfterSaleDetailActivity activity;

    ConfirmShipClickListener(AfterSaleDetailActivity aftersaledetailactivity)
    {
        activity = aftersaledetailactivity;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // A new request is built only when none exists yet or the previous one has finished, so
        // repeated taps while a request is in flight do not queue duplicates.
        if (activity.confirmShipRequest == null || activity.confirmShipRequest.isFinished)
        {
            activity.confirmShipRequest = new RefundConfirmShipRequest();
            // The id comes from refundDetail, so the detail must already be loaded before this
            // dialog is used.
            activity.confirmShipRequest.setId(activity.refundDetail.mId).setRequestListener(activity.confirmShipListener);
            activity.addRequestToQueue(activity.confirmShipRequest);
        }
    }
}
