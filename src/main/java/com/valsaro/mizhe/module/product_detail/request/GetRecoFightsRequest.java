/*
 * Formats the group-buy recommendation URL for a GET request by putting the iid parameter into a
 * fixed template.
 */
package com.valsaro.mizhe.module.product_detail.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.product_detail.model.RecoFightList;

/**
 * 拼团：拼团推荐
 */
public class GetRecoFightsRequest extends MiBeiApiRequest<RecoFightList> {

    private String urlTemplate = "http://api.shop.example/fightgroup/visitor_recom/%d-1.html?package=shopapp";

    public GetRecoFightsRequest() {
        this.setApiType(1);
        this.setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    public String getRestUrl() {
        // For iid 42 the path ends visitor_recom/42-1.html.
        return String.format(urlTemplate, mRequestParams.get("iid"));
    }
}
