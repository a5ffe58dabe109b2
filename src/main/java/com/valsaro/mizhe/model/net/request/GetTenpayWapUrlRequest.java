/*
 * Posts a trade id, total fee and bank type as body fields to the gateway's tenpay URL method.
 * Each setter stores one field and returns this, so the calls can be chained.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class GetTenpayWapUrlRequest extends MiBeiApiRequest<CommonData> {

    public GetTenpayWapUrlRequest() {
        setApiMethod("minebex.tenpay.url.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetTenpayWapUrlRequest setTradeId(String tid) {
        mEntityParams.put("tid", tid);
        return this;
    }

    public GetTenpayWapUrlRequest setPrice(int totalFee) {
        mEntityParams.put("total_fee", totalFee);
        return this;
    }

    public GetTenpayWapUrlRequest setBankType(String bankType) {
        mEntityParams.put("bank_type", bankType);
        return this;
    }
}
