/*
 * Handles the reply to submitting return shipment details: a null reply or a request error shows a
 * generic tip, a rejected reply shows the server's message, and success returns RESULT_OK and
 * closes the form.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.ToastUtils;

final class SubmitLogisticsListener extends SimpleListener {

    final AfterSaleShipmentActivity activity;

    SubmitLogisticsListener(AfterSaleShipmentActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object result) {
        CommonData data = (CommonData) result;
        if (data == null) {
            ToastUtils.showToast(R.string.tip_submit_logistics_info_fail_waiting);
        } else if (!data.success) {
            ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
        } else {
            // The detail screen opens this form with request code 1001, so that screen receives
            // this OK result.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onError(Exception e) {
        // Errors show the tip here instead of going through the activity's exception handling.
        ToastUtils.showToast(R.string.tip_submit_logistics_info_fail_waiting);
    }

    @Override
    public void onComplete() {
        activity.dismissLoadingDialog();
    }
}
