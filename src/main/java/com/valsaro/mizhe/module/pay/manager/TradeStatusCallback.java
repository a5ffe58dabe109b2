/*
 * Handles one reply from trade status polling. Unlike the other callbacks, it reports from
 * onSuccess itself, and only when the reply succeeds with data "DONE". In that case it stops the
 * manager's statusPoller, sets tradeState to 2, and sends code 0 with the PayResult. Any other
 * reply, a failure or an error sends nothing and leaves the poller as it is.
 */
package com.valsaro.mizhe.module.pay.manager;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.pay.model.PayResult;
import com.valsaro.mizhe.utils.LogUtils;

final class TradeStatusCallback implements RequestListener {

    final TradeManager tradeManager;

    private TradeManager.TradeResult<PayResult> result;

    TradeStatusCallback(TradeManager manager) {
        tradeManager = manager;
        result = new TradeManager.TradeResult<>(4);
    }

    @Override
    public final void onSuccess(Object obj) {
        PayResult model = (PayResult) obj;
        LogUtils.info("tester", model.toString());
        if (model.success) {
            if (model.data.equals("DONE")) { //已支付
                // Polling is stopped before the listener is told, so the trade is already marked
                // paid and no longer polled when the listener runs.
                tradeManager.statusPoller.stopPolling();
                tradeManager.tradeInfo.tradeState = 2;
                result.resultCode = 0;
                result.data = model;
                if (tradeManager.resultListener != null) {
                    tradeManager.resultListener.onResult(result);
                }
            }
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {
    }

}
