package com.valsaro.mizhe.module.order.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

//重试请求
final class OrderRetryListener implements View.OnClickListener {

    final OrderActivity activity;

    OrderRetryListener(OrderActivity activity) {
        this.activity = activity;
        // never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        activity.loadOrders();
        activity.emptyView.showLoading();
    }
}
