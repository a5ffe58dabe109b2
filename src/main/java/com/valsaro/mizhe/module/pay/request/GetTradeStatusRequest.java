/*
 * Trade status query parsed into PayResult; unlike the other pay requests here, its constructor
 * does not set POST.
 */
package com.valsaro.mizhe.module.pay.request;

import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.pay.model.PayResult;

public class GetTradeStatusRequest extends MiBeiApiRequest<PayResult> {

    public GetTradeStatusRequest() {
        setApiMethod("minebex.trade.status.get");
    }

}
