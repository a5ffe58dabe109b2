/*
 * Requests a category list from a fixed REST URL that takes no parameters; the constructor sets
 * mApiType to 1 directly.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.TemaiCates;

public class GetTemaiCatRequest<T extends TemaiCates> extends
        BaseApiRequest {
    public GetTemaiCatRequest() {
        mApiType = 1;
    }

    @Override
    public String getRestUrl() {
        return String.format("%s/category.html",
                "http://m.deals.example/temai");
    }

}
