/*
 * Click handler that makes the shipment screen load its list of shipment companies again.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class AfterSaleShipmentRefreshClickListener implements View.OnClickListener {

    final AfterSaleShipmentActivity activity;

    AfterSaleShipmentRefreshClickListener(AfterSaleShipmentActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        activity.loadShipmentCompanies();
    }
}
