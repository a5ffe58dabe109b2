/*
 * Builds a paged list request whose whole URL comes from a caller-supplied format pattern, filled
 * with the page and page size stored in mRequestParams.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.HomeCommonItems;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetTemaiRequest extends BaseApiRequest<HomeCommonItems> {
    private String url;

    public GetTemaiRequest() {
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        // setBaseUrl must run before this because url is the format pattern; page fills its first
        // placeholder and page_size its second.
        return String.format(url, mRequestParams.get("page"),
                mRequestParams.get("page_size"));
    }

    public void setBaseUrl(final String url) {
        this.url = url;
    }

    /**
     * 页码
     */
    public GetTemaiRequest setPage(int iid) {
        mRequestParams.put("page", iid);
        return this;
    }

    /**
     * 每页数量
     */
    public GetTemaiRequest setPageSize(int rows) {
        mRequestParams.put("page_size", rows);
        return this;
    }
}
