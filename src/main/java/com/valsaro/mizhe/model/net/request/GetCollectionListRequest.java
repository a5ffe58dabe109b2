/*
 * Requests a page of favourited items, with page and page size as request params. Nothing here
 * gives either one a default.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CollectionProductList;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetCollectionListRequest extends BaseApiRequest<CollectionProductList> {

    public GetCollectionListRequest() {
        setApiMethod("mizhe.user.favor.item.get");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetCollectionListRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public GetCollectionListRequest setPageSize(int pageSize) {
        mRequestParams.put("page_size", pageSize);
        return this;
    }

}
