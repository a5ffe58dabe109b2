/*
 * Retry handler that OrderRefundDetailListener installs after a detail request error; on a tap it
 * re-requests the refund detail and shows the empty view's loading state.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class DetailRetryErrorListener
    implements android.view.View.OnClickListener
{
    final OrderRefundDetailListener outer;

    DetailRetryErrorListener(OrderRefundDetailListener orderrefunddetaillistener)
    {
        outer = orderrefunddetaillistener;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onClick(View view)
    {
        outer.activity.requestRefundDetail();
        outer.activity.emptyView.showLoading();
    }
}
