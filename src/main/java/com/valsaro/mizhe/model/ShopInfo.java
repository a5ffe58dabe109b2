/*
 * Shop header data parsed from JSON. Three fields read renamed keys, while the two counts use
 * their own field names as keys.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopInfo extends MizheModel {

    @Expose
    @SerializedName("shop_name")
    public String title;
    @Expose
    @SerializedName("mall_avatar")
    public String avatar;
    @Expose
    @SerializedName("background_img")
    public String bg;
    @Expose
    public int sales_count;
    @Expose
    public int product_count;
}
