/*
 * Handles the outcome of a certificate save request for AddAndModifyCertificateActivity. Errors go
 * to the activity's exception handler, and completion closes the loading dialog. A successful
 * CommonData returns the activity's certificate to the caller and finishes the activity. A failure
 * whose data is "bind_phone" opens a dialog whose confirm button starts phone binding. Any other
 * failure shows the server message as a toast.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

final class AddCertificateResultListener implements RequestListener {
    final AddAndModifyCertificateActivity activity;

    /**
     * 处理已执行请求的错误
     */
    @Override
    public final void onError(final Exception e) {
        activity.handleException(e);
    }

    /**
     * 请求执行完毕后的处理
     */
    @Override
    public final void onComplete() {
        // Checking isShowing first means dismiss is only called on a dialog that is still on
        // screen.
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    /**
     * 请求成功后的处理
     */
    @Override
    public final void onSuccess(final Object obj) {
        // The cast requires the request to deliver a CommonData; any other type throws
        // ClassCastException here.
        final CommonData data = (CommonData) obj;

        if (data.success) {
            final Intent ret = new Intent();
            // The caller reads the saved certificate from the "info" extra, paired with RESULT_OK
            // on the next line.
            ret.putExtra("info", activity.certificate);
            activity.setResult(Activity.RESULT_OK, ret);
            activity.finish();
            ToastUtils.showToast("保存成功", Toast.LENGTH_SHORT);
        } else if ("bind_phone".equals(data.data)) {
            // 需要绑定手机时弹框提示
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.dialog_title_notice)
                    .setMessage(data.message)
                    .setPositiveButton("去绑定", new BindAccountClickListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
        } else {
            ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
        }
    }

    AddCertificateResultListener(final AddAndModifyCertificateActivity activity) {
        this.activity = activity;
    }
}
