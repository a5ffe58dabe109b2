/*
 * Holds one page of a user's brand coupons. It carries the total, usable, used and expired counts,
 * the paging state, the rule and apply links, and the list of coupon brands.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class BrandCouponResult extends MizheModel {
    /**
     * success and message report the outcome of the request, apart from the counts below.
     */
    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("count")
    public int mTotal;//优惠券总数

    @Expose
    @SerializedName("useful_count")
    public int mUsefulCount;//可用数

    @Expose
    @SerializedName("used_count")
    public int mUsedCount;//已使用

    @Expose
    @SerializedName("expired_count")
    public int mExpiredCount;//已过期

    @Expose
    @SerializedName("page_size")
    public int mPageSize;//每页数量

    @Expose
    @SerializedName("page")
    public int mPage;//当前页

    /**
     * has_more arrives as an int from "has_more", not as a boolean.
     */
    @Expose
    @SerializedName("has_more")
    public int has_more;//是否还有更多

    @Expose
    @SerializedName("rule_url")
    public String mRuleUrl;//使用说明

    @Expose
    @SerializedName("apply_url")
    public String mApplyUrl;//点击申请优惠券

    @Expose
    @SerializedName("coupon_brands")
    public List<CouponBrand> mCouponBrands;//优惠券list

    public BrandCouponResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
