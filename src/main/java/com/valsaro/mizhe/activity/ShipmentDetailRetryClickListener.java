/*
 * Retry handler on ShipmentActivity's failed empty view: a tap calls loadShipment again and
 * switches the empty view back to its fetching state.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class ShipmentDetailRetryClickListener implements View.OnClickListener {

    final ShipmentDetailCallback parent;

    ShipmentDetailRetryClickListener(ShipmentDetailCallback parent) {
        this.parent = parent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        parent.activity.loadShipment();
        parent.activity.emptyView.resetAsFetching();
    }
}
