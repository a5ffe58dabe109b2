/*
 * GET request for more items related to one item id, which is placed in the URL path.
 */
package com.valsaro.mizhe.module.pintuan.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.module.pintuan.model.FightGroupList;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetFightMoreListRequest extends BaseApiRequest<FightGroupList> {
    public GetFightMoreListRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    public String getRestUrl() {
        return String.format("http://sapi.shop.example/item/fightgroup/more/%d.html",
                mRequestParams.get("iid"));
    }

    /**
     * Must be called before getRestUrl, because the constructor puts no iid; setIid(42) yields a
     * path ending in more/42.html.
     */
    public final GetFightMoreListRequest setIid(int iid) {
        mRequestParams.put("iid", iid);
        return this;
    }

}
