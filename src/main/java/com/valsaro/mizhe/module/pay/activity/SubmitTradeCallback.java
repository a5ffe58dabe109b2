/*
 * Receives the reply to the trade submit step as CommonData. On success the returned data becomes
 * payData.verifyToken, payData is filled, and the trade manager is asked to create the trade. On
 * failure the message is toasted and onSubmitFailed runs.
 */
package com.valsaro.mizhe.module.pay.activity;

import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

/**
 * 提交请求回调
 *
 */
final class SubmitTradeCallback implements RequestListener {
    final PayActivity activity;

    SubmitTradeCallback(PayActivity paramPayActivity) {
        this.activity = paramPayActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object paramObject) {
        CommonData localCommonData = (CommonData) paramObject;

        // The first loading dialog closes in every outcome; on success a new one showing
        // R.string.submit_trade opens straight away for the creation step.
        this.activity.dismissLoadingDialog();
        if (localCommonData.success) {
            // The token is set before fillPayData and createTrade, so the trade is created with
            // it.
            this.activity.payData.verifyToken = localCommonData.data;
            this.activity.showLoadingDialog(R.string.submit_trade, false);
            PayActivity.fillPayData(this.activity);
            this.activity.tradeManager.createTrade(this.activity.payData);
            return;
        }
        ToastUtils.showToast(localCommonData.message, Toast.LENGTH_SHORT);

        this.activity.onSubmitFailed();
    }

    @Override
    public final void onError(Exception paramException) {
        this.activity.dismissLoadingDialog();
        this.activity.handleException(paramException);
    }

    /**
     * Left empty, so this callback never closes the loading dialog opened in onSuccess.
     */
    @Override
    public final void onComplete() {

    }
}
