/*
 * Posts a claim for a brand coupon. The event id and source are plain entity fields, while the
 * coupon id is sent in encrypted form.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.module.brandcoupon.model.CouponBrandCommon;
import com.valsaro.mizhe.utils.SecurityUtils;
import com.valsaro.mizhe.utils.TimeUtils;

public class GetCouponBrandRequest extends
        MiBeiApiRequest<CouponBrandCommon> {

    public GetCouponBrandRequest() {
        setApiMethod("minebex.coupon.brand.apply");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetCouponBrandRequest setEventId(int eventId) {
        mEntityParams.put("event_id", eventId);
        return this;
    }

    public GetCouponBrandRequest setCouponId(int couponId) {
        // The time value comes from TimeUtils.elapsedSince with 0L as its argument and is turned
        // into text before joining.
        String elapsed = String.valueOf(TimeUtils.elapsedSince(0L));
        // The id and time value are joined by one space, so coupon 57 with value 1200 gives "57
        // 1200".
        String data = couponId + " " + elapsed;
        // The joined text is encrypted by SecurityUtils.desEncrypt, and only that result goes into
        // "coupon_id".
        String auth = SecurityUtils.desEncrypt(data);
        mEntityParams.put("coupon_id", auth);
        return this;
    }
    
    public GetCouponBrandRequest setSource(String source) {
        mEntityParams.put("source", source);
        return this;
    }

}
