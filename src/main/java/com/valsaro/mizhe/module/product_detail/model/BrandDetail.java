/*
 * Brand block of the item detail response, mapped by Gson: logo, name, a jump target with its
 * label, and lists of brand counts and rates. The JSON keys use brand_ names, while the Java
 * fields use shop names.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

import java.util.List;

public class BrandDetail
        extends MizheModel {

    @SerializedName("brand_logo")
    public String shopAvatar;
    @SerializedName("brand_name")
    public String shopName;
    @SerializedName("jump_target")
    public String jumpTarget;
    @SerializedName("jump_text")
    public String jumpText;
    @SerializedName("brand_counts")
    public List<ShopCount> shopCounts;
    @SerializedName("brand_rates")
    public List<ShopRate> shopRates;

    public BrandDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
