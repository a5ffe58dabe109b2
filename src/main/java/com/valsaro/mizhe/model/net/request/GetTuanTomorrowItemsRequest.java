/*
 * Builds the URL for a paged list of next-day group-buy items. Subject, category, page and page
 * size are stored in mRequestParams, and getRestUrl reads them back into a fixed path.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.TuanItems;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetTuanTomorrowItemsRequest extends BaseApiRequest<TuanItems> {
    public GetTuanTomorrowItemsRequest() {
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        // E.g. subject a, cat b, page 2 and size 20 give tomorrow/a-b---2-20.html; the two empty
        // strings fill the blank segments.
        return String.format("%s/%s-%s-%s-%s-%s-%s.html", "http://m.mall.example/tuan/tomorrow",
                mRequestParams.get("subject"),//tag
                mRequestParams.get("cat"), "", "",
                mRequestParams.get("page"),
                mRequestParams.get("page_size")
        );
    }

    /**
     * 分类
     */
    public GetTuanTomorrowItemsRequest setCat(String cat) {
        mRequestParams.put("cat", cat);
        return this;
    }

    /**
     * 标签
     */
    public GetTuanTomorrowItemsRequest setSubject(String subject) {
        mRequestParams.put("subject", subject);
        return this;
    }

    /**
     * 页码
     */
    public GetTuanTomorrowItemsRequest setPage(int page) {
        // Page and size are stored as strings here, and %s renders them exactly as it would an
        // int.
        mRequestParams.put("page", String.valueOf(page));
        return this;
    }

    /**
     * 每页数量
     */
    public GetTuanTomorrowItemsRequest setPageSize(int pageSize) {
        mRequestParams.put("page_size", String.valueOf(pageSize));
        return this;
    }
}
