/*
 * Gson model of one brand event with its banners, brand details, time fields, promotion text and
 * product list. It also builds the id name and id string reported through analyseIdName and
 * analyseId.
 */
package com.valsaro.mizhe.module.limittuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.MizheModel;

import java.util.List;

public class BrandAndProducts extends MizheModel{

    @Expose
    @SerializedName("banner")
    public String mBannarRequere;
    @Expose
    @SerializedName("sbanner")
    public String mBannar;
    @Expose
    @SerializedName("brand_desc")
    public String mBrandDesc;
    @Expose
    @SerializedName("brand_name")
    public String mBrandName;
    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;
    @Expose
    @SerializedName("brand_type")
    public int mBrandType;
    @Expose
    @SerializedName("gmt_begin")
    public int mGmtBegin;
    @Expose
    @SerializedName("gmt_end")
    public int mGmtEnd;
    @Expose
    @SerializedName("event_id")
    public int mEventId;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("mj_promotion")
    public String mMjPromotion;

    @Expose
    @SerializedName("items")
    public List<ExposeModel> items;

    public BrandAndProducts() {
        super();
    }

    @Override
    public String analyseIdName() {
        return "event_id";
    }

    /**
     * Joins the item iids with dashes after the event id and a colon. For example, event 7 with
     * items 11 and 12 builds "-11-12", drops the leading dash and returns "7:11-12". With an empty
     * list the result is just "7". items must not be null.
     */
    @Override
    public String analyseId() {
        StringBuilder sb = new StringBuilder();
        for(ExposeModel model : items) {
            sb.append("-" + model.mIid);
        }
        if(sb.length() > 1) {
            return String.valueOf(mEventId) + ":" + sb.toString().substring(1);
        } else {
            return String.valueOf(mEventId);
        }
    }
}
