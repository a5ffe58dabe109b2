/*
 * Holds one entry of a hot-items listing as parsed from JSON by Gson, with each public field tied
 * to its JSON key through @SerializedName and marked with @Expose. It nests a list of
 * IconPromotion entries, and HotItemList collects HotItem objects in mHotItems. It has no methods,
 * so callers read and write the fields directly.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("serial")
public class HotItem extends MizheModel {
    @Expose
    @SerializedName("product_id")
    public int mProductId;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("tag")
    public String mTag;
    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;
    @Expose
    @SerializedName("price")
    public int mPrice;
    @Expose
    @SerializedName("total_stock")
    public int mTotalStock;
    @Expose
    @SerializedName("surplus_stock")
    public int mSurplusStock;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;
    /**
     * item_price arrives as a String while price and price_ori are ints, so one price form cannot
     * stand in for another without parsing.
     */
    @Expose
    @SerializedName("item_price")
    public String mItemPrice;
    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;
    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;
    @Expose
    @SerializedName("desc")
    public String mDesc;
    @Expose
    @SerializedName("activity_icon")
    public String mActivityIcon;
    @Expose
    @SerializedName("target")
    public String mTarget;
    @Expose
    @SerializedName("iid")
    public int mIid;
    @Expose
    @SerializedName("sale_tip")
    public String mSaleTip;
    @Expose
    @SerializedName("sale_info")
    public String mSaleInfo;
    @Expose
    @SerializedName("sale_num")
    public int mSaleNum;
}
