/*
 * Handles the reply to a trade processing request, which carries prices, balance details and
 * payment methods. On success it stores the offered pay methods in the global ConfigManager and
 * refreshes the sign and timestamp in the manager's tradeInfo. It then passes the whole
 * ProcessResult as data with code 0. A failed reply or a request error yields code 1 with no
 * message, and onComplete delivers the result.
 */
package com.valsaro.mizhe.module.pay.manager;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.module.pay.model.ProcessResult;

final class ProcessTradeCallback implements RequestListener {

    final TradeManager tradeManager;

    private TradeManager.TradeResult<ProcessResult> result;

    ProcessTradeCallback(TradeManager manager) {
        tradeManager = manager;
        result = new TradeManager.TradeResult<>(8);
    }

    @Override
    public final void onSuccess(Object obj) {
        ProcessResult model = (ProcessResult) obj;
        if (model.success) {
            // A null or empty list leaves whatever pay methods ConfigManager already holds.
            if (model.mPayMethods != null && !model.mPayMethods.isEmpty()) {
                ConfigManager.getSharedInstance().setPayMethods(model.mPayMethods);
            }
            // The sign and timestamp overwrite any values stored earlier in tradeInfo, for example
            // those set by trade creation.
            tradeManager.tradeInfo.timestamp = model.timestamp;
            tradeManager.tradeInfo.sign = model.sign;
            result.resultCode = 0;
            result.data = model;
        } else {
            result.resultCode = 1;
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
    }

}
