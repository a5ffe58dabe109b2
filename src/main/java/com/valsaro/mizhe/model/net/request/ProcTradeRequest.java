/*
 * POST request that processes one trade, parsed into ProcessResult. setTradeId puts the id into
 * mEntityParams and, unlike most setters here, returns nothing.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.ProcessResult;

public class ProcTradeRequest extends MiBeiApiRequest<ProcessResult> {

    public ProcTradeRequest() {
        setApiMethod("minebex.trade.process");
        setRequestType(RequestType.POST);
    }

    public void setTradeId(String tid) {
        mEntityParams.put("tid", tid);
    }
}
