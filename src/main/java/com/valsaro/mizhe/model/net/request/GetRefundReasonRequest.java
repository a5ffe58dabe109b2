/*
 * Fetches refund reasons through minebex.order.refund.reason.get as a GET, with an optional
 * refund_type parameter.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.RefundReasonList;

/**
 * 获取退货原因
 *
 */
public class GetRefundReasonRequest extends MiBeiApiRequest<RefundReasonList> {

    public GetRefundReasonRequest() {
        setApiMethod("minebex.order.refund.reason.get");
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetRefundReasonRequest setRefundType(String type) {
        // Any exception from the put is printed and swallowed. The method still returns this, so
        // the chain continues without the value.
        try {
            mRequestParams.put("refund_type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
