/*
 * Response model adding two int flags, is_fav and out_of_limit, to CommonData; @Expose marks them
 * for Gson when it only handles exposed fields.
 */
package com.valsaro.mizhe.module.brandcoupon.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CommonData;

/**
 * 品牌优惠券通用数据格式
 */
public class CouponBrandCommon extends CommonData {

    @Expose
    public int is_fav;
    @Expose
    public int out_of_limit;

    public CouponBrandCommon() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
