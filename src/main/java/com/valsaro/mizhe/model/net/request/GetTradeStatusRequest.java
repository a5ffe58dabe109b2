/*
 * Queries the status of one trade, parsed into CommonData; setTradeId stores the id string under
 * tid.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;

public class GetTradeStatusRequest extends MiBeiApiRequest<CommonData> {

    public GetTradeStatusRequest() {
        setApiMethod("minebex.trade.status.get");
    }

    public GetTradeStatusRequest setTradeId(String tid) {
        mRequestParams.put("tid", tid);
        return this;
    }

}
