/*
 * Redeems for phone credit, sending the item id, the amount and the payment type as string
 * parameters. Each setter returns this for chaining.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * API mizhe.exchange.phone.fee
 */
public class PostExchangeRequest extends BaseApiRequest<CommonData> {
    public PostExchangeRequest() {
        setApiMethod("mizhe.exchange.phone.fee");
    }

    /**
     * 兑换的id号
     */
    public PostExchangeRequest setGid(String gid) {
        mRequestParams.put("gid", gid);
        return this;
    }

    /**
     * 兑换值
     */
    public PostExchangeRequest setNum(final String num) {
        mRequestParams.put("num", num);
        return this;
    }

    /**
     * 兑换手机用值
     */
    public PostExchangeRequest setPayType(final String payType) {
        // The payment type is stored under the shorter parameter name pay.
        mRequestParams.put("pay", payType);
        return this;
    }

}
