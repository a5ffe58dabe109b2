/*
 * Item record that Gson decodes from a listing response: ids, title, image, prices, begin and end
 * times, stock counts and participant numbers. Fields without @SerializedName use their own names
 * as JSON keys.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.MizheModel;

public class TuanLimitPintuan extends MizheModel {

    @SerializedName("tuan_label_img")
    @Expose
    public String mTuanLabel;

    @Expose
    public int iid;

    @Expose
    public String event_type;

    @Expose
    public int event_id;

    @Expose
    public String title;

    @Expose
    public String img;

    @Expose
    public int price;

    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;

    @Expose
    public int product_id;

    @Expose
    @SerializedName("total_stock")
    public int mTotalStock;

    @Expose
    @SerializedName("surplus_stock")
    public int mSurplusStock;

    @Expose
    public int price_ori;

    @Expose
    @SerializedName("join_num")
    public int mJoinNum;

    @Expose
    @SerializedName("followed_num")
    public int mFollowedNum;

    @Expose
    @SerializedName("require_num")
    public int mRequireNum;

    public int price_group;

    /**
     * Reports iid as the id string, so iid 1024 yields "1024"; event_id and product_id play no
     * part.
     */
    @Override
    public String analyseId() {
        return String.valueOf(iid);
    }
}
