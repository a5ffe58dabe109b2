/*
 * Fetches one order from minebex.trade.order.get into an OrderDetail, with setOrderId adding the
 * oid request parameter that names the order before sending.
 */
package com.valsaro.mizhe.module.order.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.order.model.OrderDetail;

public class GetOrderDetailRequest extends MiBeiApiRequest<OrderDetail> {
    public GetOrderDetailRequest(){
        setApiMethod("minebex.trade.order.get");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public final void setOrderId( String oid ){
        mRequestParams.put("oid", oid);
    }
}
