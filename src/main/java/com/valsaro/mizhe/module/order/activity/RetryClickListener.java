/*
 * Retry button handler shown by OrderDetailCallback after a failed load. It reaches the activity
 * through that callback, restarts the detail request and switches the empty view to its loading
 * state.
 */
package com.valsaro.mizhe.module.order.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class RetryClickListener implements View.OnClickListener {
    final OrderDetailCallback parent;

    RetryClickListener(OrderDetailCallback orderDetailCallback) {
        this.parent = orderDetailCallback;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.parent.activity.loadOrderDetail();
        this.parent.activity.emptyView.showLoading();
    }
}
