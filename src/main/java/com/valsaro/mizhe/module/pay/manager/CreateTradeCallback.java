/*
 * Interprets the reply to a trade creation request. On success it copies the new trade id, sign
 * and timestamp into the manager's tradeInfo and reports code 0. A failed reply is split three
 * ways: a shipping denial gives code 4, a "WAIT:" hint from the server gives code 5 and also
 * counts a retry in tradeInfo.retryTime, and anything else gives code 1. The result reaches the
 * listener in onComplete.
 */
package com.valsaro.mizhe.module.pay.manager;

import android.text.TextUtils;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.pay.model.TradeCreateResult;

final class CreateTradeCallback implements RequestListener {

    final TradeManager tradeManager;

    private TradeManager.TradeResult<TradeCreateResult> result;

    CreateTradeCallback(TradeManager manager) {
        tradeManager = manager;
        result = new TradeManager.TradeResult<>(1);
    }

    @Override
    public final void onSuccess(Object obj) {
        TradeCreateResult model = (TradeCreateResult) obj;
        if (model.success) {
            // When success is true, model.data holds the new trade id; in the failure branches the
            // same field holds a marker string instead.
            tradeManager.tradeInfo.tradeId = model.data;
            tradeManager.tradeInfo.sign = model.sign;
            tradeManager.tradeInfo.timestamp = model.timestamp;
            // trade created
            tradeManager.tradeInfo.tradeState = 1;
            result.resultCode = 0;

        } else if (TextUtils.equals(model.data, "shipping_deny")) {
            // shipping denied
            result.resultCode = 4;
            result.data = model;
        } else if (!TextUtils.isEmpty(model.data) && model.data.startsWith("WAIT:")) {
            tradeManager.tradeInfo.retryTime++;
            // server asks to wait and retry
            result.resultCode = 5;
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
        result.resultCode = 1;
        result.message = "创建订单失败";
    }

}
