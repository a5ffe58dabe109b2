/*
 * Deletes a trade with a POST to minebex.trade.del, and the reply is parsed into CommonData; this
 * class defines no parameter setter of its own.
 */
package com.valsaro.mizhe.module.order.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;

public class DelTradeRequest extends MiBeiApiRequest<CommonData> {
    public DelTradeRequest(){
        setApiMethod("minebex.trade.del");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
