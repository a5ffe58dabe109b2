/*
 * Builds a paged list URL by filling a caller-supplied pattern with the page and page size held in
 * fields.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.MartShowList;
import com.valsaro.mizhe.net.BaseApiRequest;

public class PagedRestRequest extends BaseApiRequest<MartShowList> {

    private String mApiUrl;
    private int mPage;
    private int mPageSize;

    public PagedRestRequest(String api) {
        setApiType(1);
        mApiUrl = api;
    }

    public void setPage(int page) {
        mPage = page;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    @Override
    public String getRestUrl() {
        // Both values are 0 until they are set; e.g. the pattern list-%d-%d.html with page 3 and
        // size 10 gives list-3-10.html.
        String url = String.format(mApiUrl, mPage, mPageSize);
        return url;
    }
}
