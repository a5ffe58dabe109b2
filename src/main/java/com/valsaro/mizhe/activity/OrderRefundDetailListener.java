/*
 * Handles the refund detail reply for AfterSaleDetailActivity. A non-null detail is stored on the
 * activity, the empty view is hidden and refreshView redraws the screen. An error or a null reply
 * leaves the empty view showing and attaches a retry listener that requests the detail again.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.OrderRefundDetail;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class OrderRefundDetailListener extends SimpleListener
{
    final AfterSaleDetailActivity activity;

    OrderRefundDetailListener(AfterSaleDetailActivity aftersaledetailactivity)
    {
        activity = aftersaledetailactivity;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onError(Exception exception)
    {
        activity.handleException(exception);
        // The error path is handled by the activity first, then the empty view is given a retry
        // action.
        activity.emptyView.setRetryListener(new DetailRetryErrorListener(this));
    }

    @Override
    public final void onSuccess(Object obj)
    {
        OrderRefundDetail orderrefunddetail = (OrderRefundDetail)obj;
        if (orderrefunddetail == null)
        {
            activity.emptyView.setRetryListener(new DetailRetryClickListener(this));
            return;
        } else
        {
            // refundDetail is assigned before refreshView, which redraws the screen for the
            // activity.
            activity.refundDetail = orderrefunddetail;
            activity.emptyView.setVisibility(View.GONE);
            activity.refreshView();
            return;
        }
    }
}
