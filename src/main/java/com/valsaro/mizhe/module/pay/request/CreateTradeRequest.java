/*
 * POST request to the trade creation method; its TradeCreateResult reply carries the new trade id
 * in data.
 */
package com.valsaro.mizhe.module.pay.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.pay.model.TradeCreateResult;

/**
 * Creates trade request.
 *
 */
public class CreateTradeRequest extends MiBeiApiRequest<TradeCreateResult> {

    public CreateTradeRequest() {
        setApiMethod("minebex.trade.create");
        setRequestType(NetRequest.RequestType.POST);
    }
}
