/*
 * Response model holding one CouponBrand in the exposed field coupon_brand;
 * GetMartshowPromotionReq parses its result into this type.
 */
package com.valsaro.mizhe.module.brandcoupon.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CouponBrand;
import com.valsaro.mizhe.model.MizheModel;

/**
 * 品牌卡优惠券对象
 */
public class CouponPromotion extends MizheModel {

    @Expose
    public CouponBrand coupon_brand;

    public CouponPromotion() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
