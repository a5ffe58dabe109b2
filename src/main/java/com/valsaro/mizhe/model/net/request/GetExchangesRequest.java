/*
 * Requests exchange data by API method alone. It takes no parameters, so it is constructed and
 * sent as is.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.Exchanges;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetExchangesRequest extends BaseApiRequest<Exchanges> {

    public GetExchangesRequest() {
        setApiMethod("mizhe.exchange.coins.get");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
