package com.valsaro.mizhe.module.order.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.order.model.OrderList;

/**
 *  获取订单信息列表接口
 *
 */
public class GetOrderListRequest extends MiBeiApiRequest<OrderList> {
    /**
     * Asks minebex.order.get for a page of orders parsed into OrderList; no request type is set,
     * so the base request's default applies.
     */
    public GetOrderListRequest(){
        setApiMethod("minebex.order.get");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Stores the page under "page" and returns this, so calls can chain, as in new
     * GetOrderListRequest().setPage(2).
     */
    public final GetOrderListRequest setPage(int page ){
        mRequestParams.put("page", page);
        return this;
    }

}
