/*
 * Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask). There is no Alipay app
 * or server: every payment answers unpaid, in the SDK's result format, with status 6001 (the
 * user left the payment). Nothing is ever paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Runs on the caller's (background) thread and returns the result text. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
