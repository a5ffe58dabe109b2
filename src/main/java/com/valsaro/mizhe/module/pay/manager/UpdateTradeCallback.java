/*
 * Reports the outcome of a trade update request. It gives code 0 when the server marks the update
 * successful. Otherwise it gives code 1, with the server's message for a refused update or a fixed
 * message for a request error. It changes no tradeInfo field and attaches no data, and delivery
 * happens in onComplete.
 */
package com.valsaro.mizhe.module.pay.manager;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;

final class UpdateTradeCallback implements RequestListener {

    final TradeManager tradeManager;

    private TradeManager.TradeResult<String> result;

    UpdateTradeCallback(TradeManager manager) {
        tradeManager = manager;
        result = new TradeManager.TradeResult<>(2);
    }

    @Override
    public final void onSuccess(Object obj) {
        CommonData model = (CommonData) obj;
        if (model.success) {
            result.resultCode = 0;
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
        result.message = "更新订单失败";
        result.resultCode = 1;
    }

}
