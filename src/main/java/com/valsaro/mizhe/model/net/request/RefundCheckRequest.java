/*
 * POSTs an order item id to the gateway's refund check method. setOIId stores it as an int body
 * field and returns this for chaining.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

/**
 * 申请退款的订单检查接口
 */
public class RefundCheckRequest extends MiBeiApiRequest<CommonData> {

    public RefundCheckRequest() {
        setApiMethod("minebex.order.refund.check");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * order_item的id
     */
    public RefundCheckRequest setOIId(int oiid) {
        mEntityParams.put("oiid", oiid);
        return this;
    }

}
