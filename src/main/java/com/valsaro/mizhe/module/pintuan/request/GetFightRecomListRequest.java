/*
 * Fixed request for order notices. Page 1, size 40 and type 2 are set once and have no setters,
 * giving a URL ending in 1-40-order_notice.html?type=2. No request type is set here, so the parent
 * decides it.
 */
package com.valsaro.mizhe.module.pintuan.request;

import com.valsaro.mizhe.module.pintuan.model.FightRecomGroupList;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetFightRecomListRequest extends BaseApiRequest<FightRecomGroupList> {
    public GetFightRecomListRequest() {
        setApiMethod("minebex.fightgroup.order.notice.get");
        setApiType(1);
        mRequestParams.put("page", 1);
        mRequestParams.put("page_size", 40);
        mRequestParams.put("type", 2);
    }

    @Override
    public String getRestUrl() {
        return String.format("http://sapi.shop.example/fightgroup/%d-%d-order_notice.html?type=%d",
                mRequestParams.get("page"), mRequestParams.get("page_size"),
                mRequestParams.get("type"));
    }

}
