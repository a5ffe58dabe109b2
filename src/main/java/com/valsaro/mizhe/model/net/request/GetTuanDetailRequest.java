/*
 * Fetches the detail of one tuan item as TuanDetail, through a REST URL whose path holds the tuan
 * id.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.TuanDetail;

public class GetTuanDetailRequest extends BaseApiRequest<TuanDetail> {

    public GetTuanDetailRequest() {
        setApiMethod("mizhe.tuan.ten.detail.get");
        mApiType = 1;
    }

    @Override
    public String getRestUrl() {
        // setTuanId must run before this, because the stored id fills the %s slot: "123" gives
        // .../tuan/detail/123.html.
        return String.format("%s/detail/%s.html",
                "http://m.deals.example/tuan",
                mRequestParams.get("tuan_id"));
    }

    public GetTuanDetailRequest setTuanId(String tuanID) {
        mRequestParams.put("tuan_id", tuanID);
        return this;
    }

}
