/*
 * Loads the return reasons from minebex.trade.turnback.reason.get into a TurnBackReasonList; it
 * takes no parameters and keeps the base request's default type.
 */
package com.valsaro.mizhe.module.order.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.order.model.TurnBackReasonList;

/**
 * 退货理由
 * minebex.trade.turnback.reason.get
 *
 */
public class GetTurnBackReasonRequest extends MiBeiApiRequest<TurnBackReasonList> {
    public GetTurnBackReasonRequest(){
        setApiMethod("minebex.trade.turnback.reason.get");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
