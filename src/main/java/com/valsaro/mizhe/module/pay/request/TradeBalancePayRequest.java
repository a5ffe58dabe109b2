/*
 * POST request that pays a trade from the cash balance; the reply is parsed into PayResult.
 */
package com.valsaro.mizhe.module.pay.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.pay.model.PayResult;

/**
 * Balance pay request.
 *
 */
public class TradeBalancePayRequest extends MiBeiApiRequest<PayResult> {

    public TradeBalancePayRequest() {
        setApiMethod("minebex.trade.balance.pay");
        setRequestType(NetRequest.RequestType.POST);
    }


    /**
     * Adds the sign parameter and returns this request, so the call can be chained after
     * construction.
     */
    public final TradeBalancePayRequest setSign(String sign) {

        mEntityParams.put("sign", sign);
        return this;
    }
}
