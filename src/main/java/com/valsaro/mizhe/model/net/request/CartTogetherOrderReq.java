/*
 * Fetches a paged item list for one activity: four chained setters store page, page size, activity
 * id and sort, and getRestUrl reads them back into the URL path.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CartTogetherOrderList;
import com.valsaro.mizhe.net.BaseApiRequest;

public class CartTogetherOrderReq extends BaseApiRequest<CartTogetherOrderList> {


    public CartTogetherOrderReq() {
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        // Page 1, size 20, activity 5 and sort "p" give .../act_item/1-20-5-p.html; any value that
        // was never set is printed as "null" in the path.
        return String.format("%s/act_item/%d-%d-%d-%s.html", "http://api.shop.example/item", mRequestParams.get("page"), mRequestParams.get("page_size")
                ,mRequestParams.get("activity_id"), mRequestParams.get("sort"));
    }

    public CartTogetherOrderReq setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public CartTogetherOrderReq setPageSize(int page_size) {
        mRequestParams.put("page_size", page_size);
        return this;
    }

    public CartTogetherOrderReq setActivityId(int activity_id) {
        mRequestParams.put("activity_id", activity_id);
        return this;
    }

    public CartTogetherOrderReq setSort(String sort) {
        mRequestParams.put("sort", sort);
        return this;
    }

}
