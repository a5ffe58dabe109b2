/*
 * One product card in a classify list response, bound by Gson from the JSON keys below. It reports
 * its "iid" as the analytics id through analyseId, and FightClassifyList holds these as its list
 * rows.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

public class FightClassifyItem extends MizheModel {

    @Expose
    @SerializedName("event_id")
    public int mEId;

    @Expose
    @SerializedName("event_type")
    public String mEType;

    @Expose
    @SerializedName("group_in_num")
    public int mGroupInNum;

    /**
     * The group price and the original price are plain ints as the server sends them, and no
     * conversion happens here.
     */
    @Expose
    @SerializedName("group_price")
    public int mGroupPrice;

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("label_img")
    public String mLabelImg;

    @Expose
    @SerializedName("origin_price")
    public int mOriPrice;

    @Expose
    @SerializedName("product_id")
    public int mPid;

    @Expose
    @SerializedName("title")
    public String mTitle;

    public FightClassifyItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Turns the int item id into text, so iid 12345 gives "12345"; an absent "iid" leaves 0 and
     * yields "0".
     */
    @Override
    public String analyseId() {
        return Integer.toString(mIId);
    }
}
