/*
 * Returns a trade with a POST to minebex.trade.turnback whose tid body entry comes from
 * setTradeId, and the reply is parsed into CommonData.
 */
package com.valsaro.mizhe.module.order.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.utils.SecurityUtils;

public class TurnBackTradeRequest extends MiBeiApiRequest<CommonData> {

    public TurnBackTradeRequest(){
        setApiMethod("minebex.trade.turnback");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final TurnBackTradeRequest setTradeId(int tradeId){
        // The id becomes text first (123 becomes "123") and then goes through
        // SecurityUtils.desEncrypt; if that throws, the exception is swallowed, tid is not put,
        // and this is still returned.
        try {
            mEntityParams.put("tid", SecurityUtils.desEncrypt(String.valueOf(tradeId)));
        } catch ( Exception ex ) { }
        return this;
    }
}
