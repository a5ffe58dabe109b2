/*
 * Fetches promotion data for a single item, whose id is given to the constructor and stored as the
 * "iid" request param.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.PromotionSKU;

public class GetItemPromotionRequest extends MiBeiApiRequest<PromotionSKU> {

    public GetItemPromotionRequest(int iid) {
        setApiMethod("minebex.item.promotion.get");
        mRequestParams.put("iid", iid);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
