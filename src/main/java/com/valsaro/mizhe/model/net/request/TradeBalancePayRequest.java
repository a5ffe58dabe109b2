/*
 * POST request that pays a trade from the balance, parsed into CommonData. The trade id and the
 * sign string are put into mEntityParams as given; no signing is done here.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;

public class TradeBalancePayRequest extends MiBeiApiRequest<CommonData> {

    public TradeBalancePayRequest() {
        setApiMethod("minebex.trade.balance.pay");
        setRequestType(RequestType.POST);
    }

    public TradeBalancePayRequest setTradeId(String tid) {
        mEntityParams.put("tid", tid);
        return this;
    }

    public TradeBalancePayRequest setSign(String sign) {
        mEntityParams.put("sign", sign);
        return this;
    }

}
