/*
 * Click handler that lets the user pick a shipping-company phone number to call. While the
 * shipment request is still running, or when no numbers are known, it shows a toast instead.
 * Otherwise it shows a list dialog of activity.companyPhones, and its item clicks go to
 * ShipmentSelectItemListener.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ToastUtils;

final class ShipmentSelectClickListener implements View.OnClickListener {

    final ShipmentActivity activity;

    ShipmentSelectClickListener(ShipmentActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        // A request that exists but is not finished means the phones may still arrive, so the
        // fetching toast is shown rather than a partial or empty list.
        if (activity.shipmentRequest != null && !activity.shipmentRequest.isFinished) {
            ToastUtils.showToast(R.string.toast_shipment_fetching);
        } else if (activity.companyPhones == null || activity.companyPhones.isEmpty()) {
            ToastUtils.showToast(R.string.toast_shipment_lose);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            String supplier = activity.companyText.getText().toString();
            // The title takes the text of companyText, with an empty string when that text is
            // empty. The adapter is built over companyPhones, so a clicked position indexes that
            // same list.
            builder.setTitle(activity.getString(R.string.dialog_title_select_call,
                    TextUtils.isEmpty(supplier) ? "" : supplier))
                    .setAdapter(
                            new ArrayAdapter<String>(v
                                    .getContext(),
                                    android.R.layout.select_dialog_item,
                                    activity.companyPhones),
                            new ShipmentSelectItemListener(this))
                    .setCancelable(true).show();
        }
    }
}
