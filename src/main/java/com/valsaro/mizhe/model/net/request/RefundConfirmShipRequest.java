/*
 * POSTs a refund record id to the gateway's refund user-confirm method. The id is an int body
 * field set through a chaining setter.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

/**
 * 确认已发货接口
 */
public class RefundConfirmShipRequest extends MiBeiApiRequest<CommonData> {

    public RefundConfirmShipRequest() {
        setApiMethod("minebex.order.refund.user.confirm");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * order_refund id
     */
    public RefundConfirmShipRequest setId(int id) {
        mEntityParams.put("id", id);
        return this;
    }



}
