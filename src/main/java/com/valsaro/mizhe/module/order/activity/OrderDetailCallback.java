/*
 * Receives the result of the order detail request for OrderDetailActivity. On success it hands the
 * OrderDetail to the static bindOrderDetail. On error it reports the exception and turns the empty
 * view into a retry prompt; that prompt's RetryClickListener keeps this callback so it can reach
 * the activity.
 */
package com.valsaro.mizhe.module.order.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.order.model.OrderDetail;

final class OrderDetailCallback implements RequestListener {
    final OrderDetailActivity activity;

    OrderDetailCallback(OrderDetailActivity orderDetailActivity) {
        this.activity = orderDetailActivity;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // com.valsaro.minebex.callback.RequestListener
    public final void onSuccess(Object result) {
        OrderDetail detail = (OrderDetail) result;
        OrderDetailActivity.bindOrderDetail(this.activity, detail);
    }

    @Override // com.valsaro.minebex.callback.RequestListener
    public final void onComplete() {
    }

    @Override // com.valsaro.minebex.callback.RequestListener
    public final void onError(Exception e) {
        this.activity.handleException(e);
        this.activity.emptyView.showRetry(new RetryClickListener(this));
    }
}
