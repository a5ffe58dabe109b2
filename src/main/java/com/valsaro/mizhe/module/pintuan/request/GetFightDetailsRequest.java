/*
 * GET request for one item's detail, named by its API method and keyed by a token. There is no URL
 * override here, so the address comes from the parent.
 */
package com.valsaro.mizhe.module.pintuan.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.pintuan.model.FightDetail;

public class GetFightDetailsRequest extends MiBeiApiRequest<FightDetail> {

    public GetFightDetailsRequest() {
        setApiMethod("minebex.fightgroup.item.detail.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Overwrites any earlier token and returns this for chaining.
     */
    public final GetFightDetailsRequest setToken(String token) {
        mRequestParams.put("token", token);
        return this;
    }
}
