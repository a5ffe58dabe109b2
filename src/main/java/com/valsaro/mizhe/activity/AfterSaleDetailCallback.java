/*
 * Request callback for an after-sale action on the detail screen: on success it reloads the refund
 * detail, and on every reply it shows the server's message as a toast.
 */
package com.valsaro.mizhe.activity;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

final class AfterSaleDetailCallback implements RequestListener {

    final AfterSaleDetailActivity activity;

    AfterSaleDetailCallback(AfterSaleDetailActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object result) {
        CommonData data = (CommonData)result;
        // Only a successful reply triggers a reload, so a rejected action leaves the shown detail
        // as it was.
        if (data.success) {
            activity.requestRefundDetail();
        }

        // Runs for both outcomes, so the user sees the server's message either way.
        ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Exception e) {
        // Errors go to the activity's shared exception handling rather than to a toast here.
        activity.handleException(e);
    }
}
