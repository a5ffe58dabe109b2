package com.valsaro.mizhe.module.order.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;

/**
 * 放弃付款
 * 		minebex.trade.cancel
 * 		取消订单
 */
public class CancelTradeRequest extends MiBeiApiRequest<CommonData> {
    /**
     * Sent as POST to minebex.trade.cancel, and the reply is parsed into CommonData.
     */
    public CancelTradeRequest(){
        setApiMethod("minebex.trade.cancel");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
