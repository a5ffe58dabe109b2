/*
 * Turns the reply to a shipping check into a TradeResult for the TradeManager's listener. The code
 * is 0 when the check passes, 4 when the reply's data is exactly "shipping_deny", and 1 for any
 * other failure or a request error. onSuccess and onError only write the result. Delivery happens
 * in onComplete.
 */
package com.valsaro.mizhe.module.pay.manager;

import android.text.TextUtils;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.pay.model.CheckShippingData;

final class CheckShippingCallback implements RequestListener {

    final TradeManager tradeManager;

    private TradeManager.TradeResult<CheckShippingData> result;

    CheckShippingCallback(TradeManager manager) {
        tradeManager = manager;
        result = new TradeManager.TradeResult<>(10);
    }

    @Override
    public final void onSuccess(Object obj) {
        CheckShippingData model = (CheckShippingData) obj;
        // The reply is attached before branching, so the listener receives the fee maps and items
        // even in the denial and generic-failure cases.
        result.data = model;
        if (model.success) {
            result.resultCode = 0;
        } else if (TextUtils.equals(model.data, "shipping_deny")) {
            // shipping denied
            result.resultCode = 4;
            result.data = model;
        } else {
            // Example: success false with data "other" falls through to here, giving code 1 and
            // the server's message.
            result.resultCode = 1;
            result.message = model.message;
        }
    }

    @Override
    public final void onComplete() {
        if (tradeManager.resultListener != null) {
            tradeManager.resultListener.onResult(result);
        }
    }

    @Override
    public final void onError(Exception e) {
        result.resultCode = 1;
        result.message = "获取运费信息失败";
    }

}
