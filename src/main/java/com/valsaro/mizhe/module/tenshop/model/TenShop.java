/*
 * Holds one shop item as Gson decodes it from JSON: each exposed field takes the value of the key
 * named in its @SerializedName. Renaming a Java field does not change which key is read, but
 * editing an annotation string does. The two overrides report the identifying key and its value as
 * a pair: the name "iid" and mIid as decimal text.
 */
package com.valsaro.mizhe.module.tenshop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.MizheModel;

public class TenShop extends MizheModel {

    public static final int PINTUAN_TYPE = 1;

    @Override
    public String analyseIdName() {
        return "iid";
    }

    /**
     * Must stay in step with the key named in analyseIdName; mIid is an int, so an item with iid
     * 1234 yields "1234".
     */
    @Override
    public String analyseId() {
        return String.valueOf(mIid);
    }

    @Expose
    @SerializedName("event_id")
    public int mEId;

    @Expose
    @SerializedName("iid")
    public int mIid;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("logo")
    public String mLogo;

    @Expose
    @SerializedName("label_img")
    public String mLabelImg;

    @Expose
    @SerializedName("item_type")
    public int mItemType;

    @Expose
    @SerializedName("tag_txt")
    public String mTagTxt;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    @Expose
    @SerializedName("click_num")
    public int mClickNum;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("promotion")
    public String mPromotion;

    @Expose
    @SerializedName("sold_num")
    public int mSoldNum;

    @Expose
    @SerializedName("group_num")
    public String mGroupNum;

    @Expose
    @SerializedName("mj_promotion")
    public String mMjPromotion;

    @Expose
    @SerializedName("gmt_begin")
    public int mGmtBegin;

    @Expose
    @SerializedName("gmt_end")
    public int mGmtEnd;
    
}
