/*
 * Builds a paged request for BigBrandItems: chained setters store page and size in the request
 * parameters, which getRestUrl writes into the path.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.module.bigbrand.model.BigBrandItems;

public class GetExplosionBackRequest extends BaseApiRequest<BigBrandItems> {

    public GetExplosionBackRequest() {
        this.mApiType = 1;
    }

    public GetExplosionBackRequest setPage(int page) {
        this.mRequestParams.put("page", page);
        return this;
    }

    public GetExplosionBackRequest setPageSize(int size) {
        this.mRequestParams.put("page_size", size);
        return this;
    }

    @Override
    public String getRestUrl() {
        // Call both setters first; page 2 and size 20 give item/2-20-.html.
        return String.format("http://sapi.shop.example/martshow/mizhe/item/%d-%d-.html", mRequestParams.get("page"), mRequestParams.get("page_size"));
    }
}
