/*
 * Builds a GET request for one page of tenshop items. The page and page size are kept in
 * mRequestParams and substituted into the caller's format string when the URL is produced.
 */
package com.valsaro.mizhe.module.tenshop.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.module.tenshop.model.TenshopList;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetTenshopItemRequest extends BaseApiRequest<TenshopList> {

    // format string taking the page and the page size
    private String url;

    /**
     * Starts at page 1 with 40 items per page; setPage can change the page before sending, so a
     * format "list/%s/%s" gives "list/1/40".
     */
    public GetTenshopItemRequest(String url) {
        super();
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        mRequestParams.put("page_size", 40);
        this.url = url;
    }

    @Override
    public String getRestUrl() {
        // Arguments go in fixed order, page then page_size, so the format string must place them
        // that way.
        return String.format(url, mRequestParams.get("page"), mRequestParams.get("page_size"));
    }

    public final GetTenshopItemRequest setPage(final int page) {
        mRequestParams.put("page", page);
        return this;
    }

}
