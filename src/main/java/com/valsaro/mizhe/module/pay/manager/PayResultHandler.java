/*
 * Reports the outcome of a pay channel to the TradeManager's listener as a category-3 TradeResult:
 * code 0 on success, or code 1 with the channel's message on failure.
 */
package com.valsaro.mizhe.module.pay.manager;

import com.valsaro.mizhe.module.pay.manager.TradeManager.TradeResult;
import com.valsaro.mizhe.pay.PayChannel;

final class PayResultHandler implements PayChannel.PayCallback {
    final TradeManager manager;

    PayResultHandler(final TradeManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(final String s) {
        // Polling starts before the listener is told of success, so the status check is already
        // running when the listener runs.
        this.manager.startStatusPolling();
        final TradeResult<Object> tradeResult = new TradeResult<Object>();
        tradeResult.category = 3;
        tradeResult.resultCode = 0;
        if (this.manager.resultListener != null) {
            this.manager.resultListener.onResult(tradeResult);
        }
    }

    @Override
    public final void onFailure(final String message) {
        final TradeResult<Object> tradeResult = new TradeResult<Object>();
        tradeResult.category = 3;
        tradeResult.resultCode = 1;
        tradeResult.message = message;
        if (this.manager.resultListener != null) {
            this.manager.resultListener.onResult(tradeResult);
        }
    }
}
