/*
 * Posts a trade id, total fee and source to obtain a payment URL. The two constants are the source
 * values this class offers for setSource.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class GetAlipayWapUrlRequest extends MiBeiApiRequest<CommonData> {

    public static final String ALIPAY_WAP = "wap";
    public static final String ALIPAY_APP = "app";

    public GetAlipayWapUrlRequest() {
        setApiMethod("minebex.alipay.url.get");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetAlipayWapUrlRequest setTradeId(String tradeId) {
        mEntityParams.put("tid", tradeId);
        return this;
    }

    public GetAlipayWapUrlRequest setPrice(int price) {
        // The price is an int sent as "total_fee". No unit or range is checked here, so it must
        // already be in the form the service takes.
        mEntityParams.put("total_fee", price);
        return this;
    }

    public GetAlipayWapUrlRequest setSource(String source) {
        mEntityParams.put("source", source);
        return this;
    }

}
