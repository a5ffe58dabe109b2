/*
 * Click handler for the shipment form's submit button; it hands all the work to the activity's
 * submitShipment.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class SubmitLogisticsClickListener implements View.OnClickListener {

    final AfterSaleShipmentActivity activity;

    SubmitLogisticsClickListener(AfterSaleShipmentActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        activity.submitShipment();
    }
}
