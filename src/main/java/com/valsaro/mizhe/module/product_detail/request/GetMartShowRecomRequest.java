/*
 * Builds the URL for recommended items on a product detail page by formatting iid, page and
 * page_size from the shared parameter map into the path; all three must be set through the chained
 * setters before the URL is read.
 */
package com.valsaro.mizhe.module.product_detail.request;

import com.valsaro.mizhe.module.product_detail.model.RecomList;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetMartShowRecomRequest extends BaseApiRequest<RecomList> {

    public GetMartShowRecomRequest() {
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("http://api.shop.example/item/detail_recom");

        // For iid 123, page 2 and the default size this ends /123-2-20.html; an unset key is
        // printed as the text null.
        sb.append(String.format("/%d-%d-%d.html", mRequestParams.get("iid"),
                mRequestParams.get("page"),
                mRequestParams.get("page_size")
        ));
        return sb.toString();
    }

    public final GetMartShowRecomRequest setIid(int iid) {
        mRequestParams.put("iid", iid);
        return this;
    }

    public final GetMartShowRecomRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public final GetMartShowRecomRequest setDefaultPageSize() {
        mRequestParams.put("page_size", 20);
        return this;
    }

}
