/*
 * POSTs encrypted trade data to the gateway to obtain a prepay result.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.WeixinPrepay;
import com.valsaro.mizhe.utils.SecurityUtils;

public class GetWeixinPrepayRequest extends MiBeiApiRequest<WeixinPrepay> {
    public GetWeixinPrepayRequest() {
        setApiMethod("minebex.weixin.prepay.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetWeixinPrepayRequest setTidPrice(String tid, String price) {
        try {
            // Trade id and price are joined with a pipe, e.g. T1 and 9.90 give T1|9.90. If
            // encryption throws, trade_data stays unset.
            mEntityParams.put("trade_data",SecurityUtils.desEncrypt(tid + "|" + price));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
