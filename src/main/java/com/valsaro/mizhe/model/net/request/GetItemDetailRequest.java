/*
 * Builds the item detail address from the item id. When setUrlParams has been called, that string
 * is appended as a query.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.product_detail.model.ItemDetail;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetItemDetailRequest extends BaseApiRequest<ItemDetail> {

    public GetItemDetailRequest() {
        setApiType(1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getRestUrl() {
        // setId must run first, because a missing id prints as "null" in the %d slot. Id 123 with
        // url params "a=1" ends in "/detail/new/123.html?a=1", and without url params it ends in
        // "123.html".
        return mRequestParams.get("url_params") != null
                ? String.format("%s/detail/new/%d.html?%s", "http://sapi.store.example/item", mRequestParams.get("iid"), mRequestParams.get("url_params"))
                : String.format("%s/detail/new/%d.html", "http://sapi.store.example/item", mRequestParams.get("iid"));
    }

    public GetItemDetailRequest setId(int iid) {
        mRequestParams.put("iid", iid);
        return this;
    }

    public GetItemDetailRequest setUrlParams(String urlParams) {
        mRequestParams.put("url_params", urlParams);
        return this;
    }
}
