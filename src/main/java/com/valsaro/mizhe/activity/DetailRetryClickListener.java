/*
 * Retry handler that OrderRefundDetailListener installs when the detail reply is null: on a tap it
 * requests the refund detail again and puts the empty view into its loading state.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class DetailRetryClickListener
    implements android.view.View.OnClickListener
{
    final OrderRefundDetailListener outer;

    DetailRetryClickListener(OrderRefundDetailListener orderrefunddetaillistener)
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
