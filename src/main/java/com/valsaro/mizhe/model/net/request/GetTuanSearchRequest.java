/*
 * Searches tuan items by keyword, parsed into TuanItems; the setters put the search text under
 * keywords and the paging values into mRequestParams.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.TuanItems;

public class GetTuanSearchRequest extends BaseApiRequest<TuanItems> {

    public GetTuanSearchRequest() {
        setApiMethod("mizhe.tuan.ten.get");
        setTarget(TuanItems.class);
    }

    public GetTuanSearchRequest setSearchContent(String searchContent) {
        mRequestParams.put("keywords", searchContent);
        return this;
    }

    public GetTuanSearchRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public GetTuanSearchRequest setPageSize(int pagesize) {
        // The size key here is pagesize, without the underscore that page_size has in the other
        // requests.
        mRequestParams.put("pagesize", pagesize);
        return this;
    }

}
