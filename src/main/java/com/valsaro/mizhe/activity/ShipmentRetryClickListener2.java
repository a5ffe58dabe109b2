package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class ShipmentRetryClickListener2 implements View.OnClickListener {

    final ShipmentDetailCallback parent;

    ShipmentRetryClickListener2(ShipmentDetailCallback parent) {
        this.parent = parent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        // The empty view goes back to its fetching state only after the shipment refresh has been
        // asked for.
        parent.activity.loadShipment();
        parent.activity.emptyView.resetAsFetching();
    }
}
