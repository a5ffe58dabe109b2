/*
 * Requests a page of LimitBrandTuanList results. The constructor fixes the API type and the GET
 * method, and getRestUrl joins a fixed search-by-tag base path with the page and page_size values
 * stored in mRequestParams.
 */
package com.valsaro.mizhe.module.limittuan.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.net.BaseApiRequest;

public class LimitSearchByTagRaquest extends BaseApiRequest<LimitBrandTuanList> {

    /**
     * The first slot takes the base path, then page and page_size as integers.
     */
    private static final String API_BRAND_BY_TAG = "%s/%d-%d-quality---.html?package=mizhe";

    public LimitSearchByTagRaquest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getRestUrl() {
        return String.format(API_BRAND_BY_TAG, "http://sapi.minebex.com/martgoods/tuan/search_by_tag",
                mRequestParams.get("page"), mRequestParams.get("page_size"));
    }

    /**
     * Stores the page read by the next getRestUrl call and returns this for chaining.
     */
    public final LimitSearchByTagRaquest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }
}
