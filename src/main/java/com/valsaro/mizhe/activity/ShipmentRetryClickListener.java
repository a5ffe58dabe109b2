/*
 * Retry handler for the shipment error view: it reloads tracking data through the activity held by
 * ShipmentDataListener and switches the empty view to loading.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * 错误出现之后重试按钮点击监听事件
 */
final class ShipmentRetryClickListener implements View.OnClickListener {
    /**
     * 快递轨迹数据返回的监听
     */
    final ShipmentDataListener listener;

    ShipmentRetryClickListener(ShipmentDataListener listener) {
        super();
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        listener.activity.loadShipment();
        listener.activity.emptyView.showLoading();
    }
}
