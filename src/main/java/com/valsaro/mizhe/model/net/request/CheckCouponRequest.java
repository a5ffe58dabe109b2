/*
 * Posts a coupon check with a string id and an integer type, each put by a chained setter; setType
 * passes the integer as given, without range checks.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class CheckCouponRequest extends MiBeiApiRequest<CommonData> {

    public CheckCouponRequest() {
        setApiMethod("minebex.promotion.coupon.check");
        setRequestType(NetRequest.RequestType.POST);
    }

    public CheckCouponRequest setId(String id) {
        mEntityParams.put("id", id);
        return this;
    }

    public CheckCouponRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }
}
