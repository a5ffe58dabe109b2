/*
 * Describes one recommended product with its iid and vid, title, sale tip, image, price, original
 * price and stock, each mapped from a JSON key and marked @Expose.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.MizheModel;

/**
 * 推荐商品
 */
public class RecomInfo extends MizheModel {
    @Expose
    @SerializedName("iid")
    public int mIid;
    @Expose
    @SerializedName("vid")
    public int mVid;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("sale_tip")
    public String sale_tip;
    @Expose
    @SerializedName("img")
    public String img;
    /**
     * Prices are plain ints, kept exactly as sent.
     */
    @Expose
    @SerializedName("price")
    public int price;
    @Expose
    @SerializedName("price_ori")
    public int price_ori;
    @Expose
    @SerializedName("stock")
    public int stock;
}
