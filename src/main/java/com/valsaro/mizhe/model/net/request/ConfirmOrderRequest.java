/*
 * Posts an order confirmation by method name; setOrderId stores the order id as an entity
 * parameter, replacing any earlier one.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;

public class ConfirmOrderRequest extends MiBeiApiRequest<CommonData> {

    public ConfirmOrderRequest() {
        setApiMethod("minebex.trade.order.confirm");
        setRequestType(RequestType.POST);
    }

    public void setOrderId(String orderId){
        mEntityParams.put("oid", orderId);
    }
}
