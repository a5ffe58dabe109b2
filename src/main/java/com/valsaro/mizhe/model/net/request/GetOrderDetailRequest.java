/*
 * Requests a single order by method name, sending the order id as the oid query parameter.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.OrderDetail;

public class GetOrderDetailRequest extends MiBeiApiRequest<OrderDetail> {

    public GetOrderDetailRequest() {
        setApiMethod("minebex.trade.order.get");
    }

    public void setOrderId(String orderId){
        mRequestParams.put("oid", orderId);
    }
}
