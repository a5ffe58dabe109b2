/*
 * Loads a page of sale products from an address template that the caller supplies. The constructor
 * stores the template and seeds page 1 with 40 per page. getRestUrl fills the template's format
 * slots with page first, then page_size.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.MartshowNewList;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetProductSaleListRequest extends BaseApiRequest<MartshowNewList> {
    
    private String api_url = "";

    public GetProductSaleListRequest(String url) {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        setPageSize(40);
        api_url = url;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getRestUrl() {
        return String.format(api_url, mRequestParams.get("page"), mRequestParams.get("page_size"));
    }

    public GetProductSaleListRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public GetProductSaleListRequest setPageSize(int pageSize) {
        mRequestParams.put("page_size", pageSize);
        return this;
    }
}
