/*
 * Handles the reply to a create-trade request and delivers a category-1 TradeResult from
 * onComplete. On success it copies the new trade id, sign and timestamp into the manager's
 * TradeInfo and marks it state 1.
 */
package com.valsaro.mizhe.module.pay.manager;

import android.text.TextUtils;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.pay.manager.TradeManager.TradeResult;
import com.valsaro.mizhe.module.pay.model.TradeCreateResult;

final class TradeCreateListener implements RequestListener {
    private TradeResult<TradeCreateResult> result;
    final TradeManager manager;

    TradeCreateListener(final TradeManager manager) {
        this.manager = manager;
        this.result = new TradeResult<TradeCreateResult>(1);
    }

    @Override
    public final void onSuccess(final Object o) {
        final TradeCreateResult tradeCreateResult = (TradeCreateResult) o;
        if (tradeCreateResult.success) {
            // On success the reply's data string is the trade id; later update requests and status
            // polls send it as tid.
            this.manager.tradeInfo.tradeId = tradeCreateResult.data;
            this.manager.tradeInfo.sign = tradeCreateResult.sign;
            this.manager.tradeInfo.timestamp = tradeCreateResult.timestamp;
            this.manager.tradeInfo.tradeState = 1;
            this.result.resultCode = 0;
        } else if (TextUtils.equals(tradeCreateResult.data, "shipping_deny")) {
            this.result.resultCode = 4;
            this.result.data = tradeCreateResult;
        } else if (!TextUtils.isEmpty(tradeCreateResult.data) && tradeCreateResult.data.startsWith("WAIT:")) {
            ++this.manager.tradeInfo.retryTime;
            this.result.resultCode = 5;
            this.result.data = tradeCreateResult;
        } else {
            this.result.resultCode = 1;
            this.result.message = tradeCreateResult.message;
        }
    }

    @Override
    public final void onComplete() {
        if (this.manager.resultListener != null) {
            this.manager.resultListener.onResult(this.result);
        }
    }

    @Override
    public final void onError(final Exception ex) {
        // A failed request reports code 1 with a fixed failure message, and delivery still waits
        // for onComplete.
        this.result.resultCode = 1;
        this.result.message = "创建订单失败";
    }
}
