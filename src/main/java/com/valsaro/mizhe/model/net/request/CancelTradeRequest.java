/*
 * Posts a trade cancellation by method name, with the trade id stored as an entity parameter
 * rather than a query parameter.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;

public class CancelTradeRequest extends MiBeiApiRequest<CommonData> {

    public CancelTradeRequest() {
        setApiMethod("minebex.trade.cancel");
        setRequestType(RequestType.POST);
    }

    public void setTradeId(int tradeId) {
        mEntityParams.put("tid", tradeId);
    }
}
