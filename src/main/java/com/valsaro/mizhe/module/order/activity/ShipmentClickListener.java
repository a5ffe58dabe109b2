/*
 * Click handler that opens ShipmentActivity for one shipment of an order. It sends the shipment's
 * id as "shipment_id" and the product list given at construction as "products".
 */
package com.valsaro.mizhe.module.order.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.ShipmentActivity;
import com.valsaro.mizhe.model.Shipment;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.ArrayList;

final class ShipmentClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final Shipment shipment;
    /**
     * Passed straight to putParcelableArrayListExtra, so its elements must be Parcelable for the
     * intent to be written.
     */
    final ArrayList products;

    ShipmentClickListener(OrderDetailActivity orderDetailActivity, Shipment shipment, ArrayList arrayList) {
        this.activity = orderDetailActivity;
        this.shipment = shipment;
        this.products = arrayList;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ActivityNavigator
                .startActivityHold(this.activity, new Intent(this.activity, ShipmentActivity.class)
                        .putExtra("shipment_id", this.shipment.mId)
                        .putParcelableArrayListExtra("products", this.products));
    }
}
