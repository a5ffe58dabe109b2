/*
 * Builds the stock address for one item by formatting its id into the path.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.SKU;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetItemSKURequest extends BaseApiRequest<SKU> {

    public GetItemSKURequest() {
        setApiType(1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getRestUrl() {
        // setId must run before this, or the %d slot prints "null". Id 123 gives a path ending
        // "/stock/123.html".
        return String.format("http://sapi.store.example/item/stock/%d.html", mRequestParams.get("iid"));
    }

    public GetItemSKURequest setId(int iid) {
        mRequestParams.put("iid", iid);
        return this;
    }
}
