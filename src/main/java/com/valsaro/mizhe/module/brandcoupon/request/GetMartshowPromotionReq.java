/*
 * Calls the martshow promotion method with no parameters of its own and maps the reply to
 * CouponPromotion; the request type is left to MiBeiApiRequest.
 */
package com.valsaro.mizhe.module.brandcoupon.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.brandcoupon.model.CouponPromotion;

/**
 * 获取品牌卡优惠券明细
 */
public class GetMartshowPromotionReq extends MiBeiApiRequest<CouponPromotion> {

    public GetMartshowPromotionReq() {
        setApiMethod("minebex.martshow.promotion.get");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
