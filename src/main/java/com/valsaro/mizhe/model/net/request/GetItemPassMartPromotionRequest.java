/*
 * Requests promotion activity for one item on behalf of one user. Both ids are fixed in the
 * constructor, so each item and user pair needs a new request.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.PassMartPromotions;

public class GetItemPassMartPromotionRequest extends MiBeiApiRequest<PassMartPromotions> {

    public GetItemPassMartPromotionRequest(int iid, int uid) {
        setApiMethod("minebex.item.promotion.activity.get");
        mRequestParams.put("iid", iid);
        mRequestParams.put("uid", uid);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
