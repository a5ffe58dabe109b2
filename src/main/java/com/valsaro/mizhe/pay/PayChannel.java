/*
 * Base for payment channels: startPay stores the activity and then calls the subclass's pay, so
 * the activity is in place before any request starts. Results go to the PayCallback given to
 * setCallback, which subclasses call directly on failure, so it needs setting before startPay.
 */
package com.valsaro.mizhe.pay;

import android.app.Activity;

import java.util.Map;

/**
 * 支付渠道
 */
public abstract class PayChannel {

    public Activity activity;
    public PayCallback callback;

    protected boolean appMode = false;

    public final void setAppMode(boolean appMode) {
        this.appMode = appMode;
    }

    public final void startPay(Activity activity, Map<String, String> params) {
        this.activity = activity;
        pay(params);
    }

    public final void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    protected abstract void pay(Map<String, String> params);

    /**
     * 支付结果回调
     */
    public interface PayCallback {
        /**
         * @param tradeInfo 交易信息
         */
        void onSuccess(String tradeInfo);

        /**
         * @param msg 失败信息
         */
        void onFailure(String msg);

    }
}
