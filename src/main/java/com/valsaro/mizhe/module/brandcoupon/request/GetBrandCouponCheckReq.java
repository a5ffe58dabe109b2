/*
 * POST request for the brand coupon check method. Its one setter puts the coupon id into
 * mEntityParams, not the mRequestParams used by the bind requests, and the reply is read as
 * CommonData.
 */
package com.valsaro.mizhe.module.brandcoupon.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;

/**
 * 优惠券可用性检测
 */
public class GetBrandCouponCheckReq extends MiBeiApiRequest<CommonData> {

    public GetBrandCouponCheckReq() {
        setApiMethod("minebex.coupon.brand.check");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 我的优惠券ID
    public final GetBrandCouponCheckReq setMyCouponBrandId(String couponBrandId) {
        // No null or empty check is made, so whatever id is given goes straight into the map.
        mEntityParams.put("my_coupon_brand_id", couponBrandId);
        return this;
    }
}
