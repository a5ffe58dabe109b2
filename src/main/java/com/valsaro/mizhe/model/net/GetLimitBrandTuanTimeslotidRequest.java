/*
 * Fetches a LimitBrandTuanList by GET, with default page, page size and time slot values that
 * getRestUrl writes into the URL path.
 */
package com.valsaro.mizhe.model.net;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetLimitBrandTuanTimeslotidRequest extends BaseApiRequest<LimitBrandTuanList> {

    public GetLimitBrandTuanTimeslotidRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        mRequestParams.put("page", 1);
        mRequestParams.put("page_size", 20);
        mRequestParams.put("time_slot_id", 0);
    }

    @Override
    public String getRestUrl() {
        // With the defaults this builds .../search/1-20-0.html; each %d needs an integer value, so
        // storing a non-number under these keys makes String.format throw.
        return String.format("%s/%d-%d-%d.html", "http://api.shop.example/martgoods/tuan_mizhe/search",
                mRequestParams.get("page"), mRequestParams.get("page_size"),
                mRequestParams.get("time_slot_id"));
    }
}
