/*
 * Paged trade-list request on the MiBeiApiRequest base, parsed into TradeList. setPage,
 * setPageSize and setType only store their values in mRequestParams under page, page_size and
 * type, and each returns this for chaining.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.TradeList;

public class GetTradeListRequest extends MiBeiApiRequest<TradeList> {

    public GetTradeListRequest() {
        setApiMethod("minebex.trade.get");
    }

    public GetTradeListRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public GetTradeListRequest setPageSize(int pagesize) {
        mRequestParams.put("page_size", pagesize);
        return this;
    }

    public GetTradeListRequest setType(int type) {
        mRequestParams.put("type", type);
        return this;
    }

}
