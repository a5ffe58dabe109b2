/*
 * Builds the URL for a paged group-buy item list. With no base URL it assembles a fixed path from
 * subject, category, page and page size. With one, the caller's pattern is filled with only page
 * and page size. The setters store values in mRequestParams and getRestUrl reads them back.
 */
package com.valsaro.mizhe.model.net.request;

import android.text.TextUtils;

import com.valsaro.mizhe.model.TuanItems;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetTuanItemsRequest extends BaseApiRequest<TuanItems> {
    private String baseUrl;

    public GetTuanItemsRequest() {
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        // A null or empty baseUrl selects the fixed path; e.g. subject a, cat b, page 2 and size
        // 20 give tuan/a-b---2-20---1.html, where the two empty strings leave blank segments.
        if (TextUtils.isEmpty(baseUrl)) {
            return String.format("%s/%s-%s-%s-%s-%s-%s---1.html",
                    "http://m.mall.example/tuan",
                    mRequestParams.get("subject"),
                    mRequestParams.get("cat"),
                    "",
                    "",
                    mRequestParams.get("page"),
                    mRequestParams.get("page_size"));
        } else {
            // The caller's pattern must take page first and page size second; subject and cat are
            // ignored on this branch.
            return String.format(baseUrl,
                    mRequestParams.get("page"),
                    mRequestParams.get("page_size"));
        }
    }

    /**
     * 分类
     */
    public GetTuanItemsRequest setCat(String cat) {
        mRequestParams.put("cat", cat);
        return this;
    }

    /**
     * 标签
     */
    public GetTuanItemsRequest setSubject(String subject) {
        mRequestParams.put("subject", subject);
        return this;
    }

    /**
     * 页码
     */
    public GetTuanItemsRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    /**
     * 每页数量
     */
    public GetTuanItemsRequest setPageSize(int pageSize) {
        mRequestParams.put("page_size", pageSize);
        return this;
    }

    public GetTuanItemsRequest setBaseUrl(final String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }
}
