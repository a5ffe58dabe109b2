/*
 * Holds a brand's header data: id, logo, name, buying and promotion texts, title, and whether the
 * user has favourited it. mHasFavor is an int flag taken from "has_favor", not a boolean.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class BrandInfo extends MizheModel{

    /**
     * 品牌id
     */
    @Expose
    @SerializedName("brand_id")
    public int mBrandId;

    /**
     * logo
     */
    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;

    /**
     * 品牌名
     */
    @Expose
    @SerializedName("brand_name")
    public String mBrandName;

    /**
     * 采购信息
     */
    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;

    /**
     * 是否收藏
     */
    @Expose
    @SerializedName("has_favor")
    public int mHasFavor;

    /**
     * 优惠信息
     */
    @Expose
    @SerializedName("promotion_info")
    public String mPromotionInfo;

    /**
     * 标题信息
     */
    @Expose
    @SerializedName("title")
    public String mTitle;

    public BrandInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
