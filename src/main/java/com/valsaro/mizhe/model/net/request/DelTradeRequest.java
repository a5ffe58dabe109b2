/*
 * Posts a trade deletion by method name, with the trade id stored as an entity parameter.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;

public class DelTradeRequest extends MiBeiApiRequest<CommonData> {

    public DelTradeRequest() {
        setApiMethod("minebex.trade.del");
        setRequestType(RequestType.POST);
    }

    public void setTradeId(int tradeId) {
        mEntityParams.put("tid", tradeId);
    }
}
