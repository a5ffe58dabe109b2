/*
 * Request callback for the certificate submission in AddAndModifyCertificateActivity. A successful
 * result closes the screen with RESULT_OK, the returned message is shown as a toast whether or not
 * it succeeded, and completion dismisses the loading dialog.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

final class CertificateSubmitCallback implements RequestListener {

    final AddAndModifyCertificateActivity activity;

    CertificateSubmitCallback(AddAndModifyCertificateActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to CommonData, so the request must be parsed into that type or this
        // line throws ClassCastException.
        CommonData data = (CommonData) result;
        if (data.success) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onComplete() {
        // The isShowing check means a dialog that is already closed is left alone.
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
    }
}
