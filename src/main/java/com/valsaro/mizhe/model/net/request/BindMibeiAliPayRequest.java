/*
 * Posts a request to bind a payment account, with three chained setters adding the account, the
 * real name and a code as entity parameters. None of them checks for null or empty input, so any
 * validation falls to the callers.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class BindMibeiAliPayRequest extends MiBeiApiRequest<CommonData> {

    public BindMibeiAliPayRequest() {
        setApiMethod("minebex.user.alipay.bind");
        setRequestType(NetRequest.RequestType.POST);
    }

    public BindMibeiAliPayRequest setAliPay(String alipay) {
        mEntityParams.put("alipay", alipay);
        return this;
    }

    public BindMibeiAliPayRequest setRealName(String real_name) {
        mEntityParams.put("real_name", real_name);
        return this;
    }

    public BindMibeiAliPayRequest setCode(String code) {
        mEntityParams.put("code", code);
        return this;
    }
}
