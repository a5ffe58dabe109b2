/*
 * POST request to the points-based trade creation method; its reply has the same TradeCreateResult
 * shape as ordinary trade creation.
 */
package com.valsaro.mizhe.module.pay.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.pay.model.TradeCreateResult;

/**
 * Creates trade by points request.
 *
 */
public class CreateTradeByPointRequest extends MiBeiApiRequest<TradeCreateResult> {
    public CreateTradeByPointRequest() {
        setApiMethod("minebex.trade.create.by.points");
        setRequestType(NetRequest.RequestType.POST);
    }
}
