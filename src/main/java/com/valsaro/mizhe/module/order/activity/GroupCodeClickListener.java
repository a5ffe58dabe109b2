/*
 * Click handler that calls ActivityNavigator.openFightDetail with the detail's mGroupCode and
 * false as its third argument.
 */
package com.valsaro.mizhe.module.order.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.order.model.OrderDetail;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class GroupCodeClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final OrderDetail detail;

    GroupCodeClickListener(OrderDetailActivity orderDetailActivity, OrderDetail orderDetail) {
        this.activity = orderDetailActivity;
        this.detail = orderDetail;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The OrderDetail is captured at construction, so the code used is the one from the detail
        // bound when the listener was made.
        ActivityNavigator.openFightDetail(this.activity, this.detail.mGroupCode, false);
    }
}
