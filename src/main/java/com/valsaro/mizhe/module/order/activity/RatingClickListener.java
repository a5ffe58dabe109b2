/*
 * Click handler that opens RatingActivity for the order shown in OrderDetailActivity, passing its
 * products and id.
 */
package com.valsaro.mizhe.module.order.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.RatingActivity;
import com.valsaro.mizhe.module.order.model.OrderDetail;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.ArrayList;

final class RatingClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final OrderDetail detail;

    RatingClickListener(OrderDetailActivity orderDetailActivity, OrderDetail orderDetail) {
        this.activity = orderDetailActivity;
        this.detail = orderDetail;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // mProducts is copied into a new ArrayList because putParcelableArrayListExtra only
        // accepts an ArrayList. The "products" and "oid" extras match those ConfirmReceiptListener
        // sends to the same activity.
        ActivityNavigator
                .startActivityHold(this.activity, new Intent(this.activity, RatingActivity.class)
                        .putParcelableArrayListExtra("products", new ArrayList(this.detail.mProducts))
                        .putExtra("oid", this.detail.mId));
    }
}
