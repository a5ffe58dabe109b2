/*
 * Holds a shop's avatar, name, ShopRate and ShopCount lists, plus jump text and three jump target
 * strings. Lacking @Expose, its fields are read only by a Gson not set to require that annotation.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.MizheModel;

import java.util.List;

public class ShopDetail extends MizheModel {

    @SerializedName("wpshop_avatar")
    public String shopAvatar;
    @SerializedName("wpshop_name")
    public String shopName;
    @SerializedName("wpshop_rates")
    public List<ShopRate> shopRates;
    @SerializedName("wpshop_counts")
    public List<ShopCount> shopCounts;
    @SerializedName("jump_wpshop_target")
    public String jumpWpshopTarget;
    @SerializedName("jump_text")
    public String jumpText;
    @SerializedName("jump_target")
    public String jumpTarget;
    @SerializedName("mz_jump_target")
    public String mzJumpTarget;
}
