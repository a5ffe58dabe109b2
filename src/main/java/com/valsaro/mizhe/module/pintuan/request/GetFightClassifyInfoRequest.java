/*
 * Paged GET search that encodes all its parameters into the URL path. The constructor seeds page
 * 1, page size 20, and cat_ids and bids of "0". Each setter overwrites one map entry and returns
 * this for chaining, and getRestUrl reads the map only when it is called.
 */
package com.valsaro.mizhe.module.pintuan.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.pintuan.model.FightClassifyList;

public class GetFightClassifyInfoRequest extends MiBeiApiRequest<FightClassifyList> {
    /**
     * Seven slots in fixed order: page and page_size as integers, then tab, sub_tab, sort, cat_ids
     * and bids as strings. This class gives tab, sub_tab and sort no value.
     */
    private String urlFormat =
            "http://sapi.shop.example/fightgroup/item_search/%d-%d-%s-%s-%s-%s-%s.html";

    public GetFightClassifyInfoRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);

        setPage(1);
        mRequestParams.put("page_size", 20);
        setCatIds("0");
        setBids("0");
    }

    /**
     * With the defaults and setPage(3), the path ends in 3-20-<tab>-<sub_tab>-<sort>-0-0.html.
     */
    @Override
    public String getRestUrl() {
        return String.format(urlFormat, mRequestParams.get("page"), mRequestParams.get("page_size"),
                mRequestParams.get("tab"), mRequestParams.get("sub_tab"),
                mRequestParams.get("sort"), mRequestParams.get("cat_ids"),
                mRequestParams.get("bids"));
    }

    public final GetFightClassifyInfoRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public final GetFightClassifyInfoRequest setCatIds(String cate_ids) {
        mRequestParams.put("cat_ids", cate_ids);
        return this;
    }

    public final GetFightClassifyInfoRequest setBids(String bid_ids) {
        mRequestParams.put("bids", bid_ids);
        return this;
    }
}
