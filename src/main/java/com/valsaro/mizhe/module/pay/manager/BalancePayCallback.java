/*
 * Handles the server's reply to paying a trade from the cash balance, on behalf of a TradeManager.
 * onSuccess or onError fills one TradeResult, and onComplete then passes that result to the
 * manager's resultListener. A listener therefore sees the outcome only after completion. A
 * successful payment also marks the manager's tradeInfo state as 2 and attaches the PayResult as
 * data.
 */
package com.valsaro.mizhe.module.pay.manager;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.pay.model.PayResult;

final class BalancePayCallback implements RequestListener {

    final TradeManager tradeManager;

    private TradeManager.TradeResult<PayResult> result;

    BalancePayCallback(TradeManager manager) {
        tradeManager = manager;
        // Created once per callback, so the value written by onSuccess or onError is the one
        // onComplete hands to the listener.
        result = new TradeManager.TradeResult<>(9);
    }

    @Override
    public final void onSuccess(Object obj) {
        PayResult model = (PayResult) obj;
        if (model.success) {
            // trade paid
            tradeManager.tradeInfo.tradeState = 2;
            result.resultCode = 0;
            result.data = model;
        } else {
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
        // A failed request gets code 1, the same as a refusal from the server, but with a fixed
        // message instead of the server's own.
        result.resultCode = 1;
        result.message = "使用余额支付失败";
    }

}
