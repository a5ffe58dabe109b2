package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;

/**
 * Opens the shipment form, pre-filled with the return contact, phone, address and approval time
 * from activity.refundDetail, so detail must already be loaded.
 */
final class OpenShipmentClickListener implements View.OnClickListener {

    final AfterSaleDetailActivity activity;

    OpenShipmentClickListener(AfterSaleDetailActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AfterSaleShipmentActivity.class);
        intent.putExtra("id", activity.refundDetail.mId);
        intent.putExtra("return_contact", activity.refundDetail.mReturnContact);
        intent.putExtra("return_tel", activity.refundDetail.mReturnTel);
        intent.putExtra("return_address", activity.refundDetail.mReturnAddress);
        intent.putExtra("approve_time", activity.refundDetail.mApprovedTime);
        // The result comes back to the detail activity under request code 1001.
        ActivityNavigator.startActivityForResultSlide(activity, intent, 1001);
    }
}
