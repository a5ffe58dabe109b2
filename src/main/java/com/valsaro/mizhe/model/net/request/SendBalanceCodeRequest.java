/*
 * Sets up a GET call to minebex.trade.balance.code.send that adds no parameters of its own; the
 * reply is read as CommonData.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class SendBalanceCodeRequest extends MiBeiApiRequest<CommonData>{

    public SendBalanceCodeRequest() {
        setApiMethod("minebex.trade.balance.code.send");
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
