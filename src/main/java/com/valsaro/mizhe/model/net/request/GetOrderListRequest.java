/*
 * Requests a list of orders parsed into OrderList, with page, page size and status as query
 * parameters. Each setter chains and replaces its earlier value. No defaults are set, so a
 * parameter never set is absent from the query parameters.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.OrderList;

public class GetOrderListRequest extends MiBeiApiRequest<OrderList> {

    public GetOrderListRequest() {
        setApiMethod("minebex.order.get");
    }

    public GetOrderListRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public GetOrderListRequest setPageSize(int pageSize) {
        mRequestParams.put("page_size", pageSize);
        return this;
    }

    public GetOrderListRequest setStatus(int status) {
        mRequestParams.put("status", status);
        return this;
    }
}
