/*
 * POST request to the trade update method; its reply carries only the common success, message and
 * data fields.
 */
package com.valsaro.mizhe.module.pay.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;

public class UpdTradeRequest extends MiBeiApiRequest<CommonData> {
    public UpdTradeRequest() {
        setApiMethod("minebex.trade.update");
        setRequestType(NetRequest.RequestType.POST);
    }
}
