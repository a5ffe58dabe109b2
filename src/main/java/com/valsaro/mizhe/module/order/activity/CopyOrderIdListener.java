/*
 * Long-click handler on the order detail screen that copies the order id to the clipboard under
 * the label "订单编号" and then confirms with a toast.
 */
package com.valsaro.mizhe.module.order.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.order.model.OrderDetail;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class CopyOrderIdListener implements View.OnLongClickListener {
    final OrderDetailActivity activity;
    final OrderDetail detail;

    CopyOrderIdListener(OrderDetailActivity orderDetailActivity, OrderDetail orderDetail) {
        this.activity = orderDetailActivity;
        this.detail = orderDetail;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        MizheUtils.copyToClipboard(this.activity, this.detail.mId, "订单编号");
        ToastUtils.showToast(R.string.copy_done);
        // Returning true marks the long click as consumed, so Android does not also deliver a
        // normal click to the view.
        return true;
    }
}
