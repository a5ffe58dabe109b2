/*
 * Recommendation request for one item. The id given to the constructor is stored as iid and
 * formatted into the path, so iid 42 gives lottery_recom/42.html.
 */
package com.valsaro.mizhe.module.pintuan.request;

import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.pintuan.model.FightLotteryRecomList;

public class GetLotteryRecomListRequest extends MiBeiApiRequest<FightLotteryRecomList> {

    public GetLotteryRecomListRequest(int iid) {
        mRequestParams.put("iid", iid);
        setApiType(1);
    }

    @Override
    public String getRestUrl() {
        return String.format("http://sapi.shop.example/fightgroup/lottery_recom/%d.html",
                mRequestParams.get("iid"));
    }

}
