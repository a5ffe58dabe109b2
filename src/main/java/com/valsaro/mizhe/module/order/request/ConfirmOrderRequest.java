package com.valsaro.mizhe.module.order.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;

/**
 * 确认收货
 *
 */
public class ConfirmOrderRequest extends MiBeiApiRequest<CommonData> {
    /**
     * Confirms receipt by POST to minebex.trade.order.confirm, and the reply is parsed into
     * CommonData.
     */
    public ConfirmOrderRequest(){
        setApiMethod("minebex.trade.order.confirm");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
