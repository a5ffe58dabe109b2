/*
 * Paged GET listing for a fixed tag. The defaults are page 1 and 10 items per page, and chained
 * setters can change either before getRestUrl formats them.
 */
package com.valsaro.mizhe.module.pintuan.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.module.pintuan.model.TuanLimitPintuanList;
import com.valsaro.mizhe.net.BaseApiRequest;

public class LimitPintuanRequest extends BaseApiRequest<TuanLimitPintuanList> {

    /**
     * The tag is written into the path as a literal and the tag entry is not read here, so
     * changing that entry alone leaves the URL unchanged. Page 2 with size 10 gives a path ending
     * in 2-10-selectpintuan---.html.
     */
    @Override
    public String getRestUrl() {
        return String.format("http://sapi.shop.example/martgoods/tuan/search_by_tag/%d-%d-selectpintuan---.html",
                mRequestParams.get("page"), mRequestParams.get("page_size"));
    }

    public LimitPintuanRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        setPageSize(10);
        mRequestParams.put("tag", "selectpintuan");
    }

    public final LimitPintuanRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public final LimitPintuanRequest setPageSize(int pageSize) {
        mRequestParams.put("page_size", pageSize);
        return this;
    }
}
