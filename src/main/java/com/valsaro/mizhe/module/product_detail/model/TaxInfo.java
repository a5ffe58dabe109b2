/*
 * Holds tax display data: a link, title, description, the int flags need_tax and show_price, a
 * price tip, a price and a delete price.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.MizheModel;

public class TaxInfo extends MizheModel {
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("desc")
    public String desc;
    /**
     * need_tax and show_price are ints, not booleans, so they must be tested numerically.
     */
    @Expose
    @SerializedName("need_tax")
    public int need_tax;
    @Expose
    @SerializedName("show_price")
    public int show_price;
    @Expose
    @SerializedName("price_tip")
    public String price_tip;
    @Expose
    @SerializedName("price")
    public int price;
    @Expose
    @SerializedName("delete_price")
    public int deletePrice;
}
