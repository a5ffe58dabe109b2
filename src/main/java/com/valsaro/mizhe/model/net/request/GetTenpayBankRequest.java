/*
 * Fetches the bank list from a fixed resource page on the shop host, with no parameters, so
 * getRestUrl returns the same URL on every call.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.TenpayBankList;

public class GetTenpayBankRequest extends MiBeiApiRequest<TenpayBankList> {
    public GetTenpayBankRequest() {
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        String url = String.format("%s/resource/tenpay_bank.html", "http://sapi.shop.example");
        return url;
    }
}
