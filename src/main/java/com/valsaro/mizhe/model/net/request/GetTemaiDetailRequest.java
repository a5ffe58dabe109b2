/*
 * Fetches one special-sale detail page, building the address from a numeric type and a sale id.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.TemaiDetail;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * 特卖详情请求
 */
public class GetTemaiDetailRequest extends BaseApiRequest<TemaiDetail> {
    public GetTemaiDetailRequest() {
        setApiType(1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getRestUrl() {
        // type fills a %d slot and must be an Integer, while the id fills %s. For example, type 2
        // and id "abc" give ".../temai/detail/2-abc.html".
        return String.format("%s/detail/%d-%s.html", "http://m.store.example/temai", mRequestParams.get("type"), mRequestParams.get("temai_id"));
    }

    public GetTemaiDetailRequest setType(int type){
        mRequestParams.put("type", type);
        return this;
    }

    /**
     * 特卖ID
     */
    public GetTemaiDetailRequest setTemaiId(String temaiID) {
        mRequestParams.put("temai_id", temaiID);
        return this;
    }
}
