/*
 * POST request that turns back a trade, with setUseCacheIfNetError(false) set in the constructor.
 * The trade id is encrypted as its decimal string, and the reason code is stored as an int.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.SecurityUtils;

public class TurnBackTradeRequest extends MiBeiApiRequest<CommonData> {

    public TurnBackTradeRequest() {
        setApiMethod("minebex.trade.turnback");
        setRequestType(RequestType.POST);
        setUseCacheIfNetError(false);
    }

    public TurnBackTradeRequest setTradeId(int tradeId) {
        try {
            // A trade id of 42 is encrypted as "42". If encrypt throws, the exception is dropped
            // without a trace and tid stays unset.
            mEntityParams.put("tid", SecurityUtils.encrypt(String.valueOf(tradeId)));

        } catch (Exception e) {
        }

        return this;
    }

    public void setReason(int reason) {
        mEntityParams.put("reason", reason);
    }

}
