/*
 * Gson model of a single product. Each field is bound to its JSON key and marked for Gson
 * exposure, covering title, detail text, image, prices, item and event ids, timing, stock,
 * properties and SKU data.
 */
package com.valsaro.mizhe.module.limittuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.MizheModel;

import java.util.List;

public class FlashProduct extends MizheModel {

    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("detail")
    public String mDetail;
    @Expose
    @SerializedName("img")
    public String mImg;
    /**
     * Prices are int fields, so JSON values with fractions cannot be read into them.
     */
    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;

    @Expose
    @SerializedName("iid")
    public int mIid;
    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("gmt_begin")
    public int mGmtBegin;
    /**
     * The JSON key is gmt_gmt_end, so a payload that sends gmt_end leaves this field at 0.
     */
    @Expose
    @SerializedName("gmt_gmt_end")
    public int mGmtGmtEnd;
    @Expose
    @SerializedName("stock")
    public int mStock;
    @Expose
    @SerializedName("vname")
    public String mVname;
    @Expose
    @SerializedName("delay")
    public int mDelayTime;
    @Expose
    @SerializedName("type")
    public int mType;

    @Expose
    @SerializedName("prop")
    public List<String> mProp;
    @Expose
    @SerializedName("sku_id")
    public String mSkuId;
    @Expose
    @SerializedName("product_id")
    public int mProductId;
}
