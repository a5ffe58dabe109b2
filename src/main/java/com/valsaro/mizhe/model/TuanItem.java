/*
 * Gson-mapped record for one Tuan item. It extends MartShowItem with the item's type, time window,
 * group price, stock and sales counters, brand and label data. Each @SerializedName gives the JSON
 * key its field reads. The two overrides supply an identifying key name and its value, and the
 * value comes from the inherited mIId.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class TuanItem extends MartShowItem {
    /**
     * Named constant 4, the same int type as mTuanType, which holds the server's um_type.
     */
    public static final int PINTUAN_TYPE = 4;
    /**
     * The um_type code; its text and image come separately under um_type_desc and um_type_img.
     */
    @Expose
    @SerializedName("um_type")
    public int mTuanType;
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime; //团开始时间
    @Expose
    @SerializedName("gmt_end")
    public long mEndTime; //团结束时间
    @Expose
    @SerializedName("price_group")
    public int mTuanPrice;//团价格
    @Expose
    @SerializedName("sale_total_num")
    public int mSaleTotalNumber;//团累计销量
    @Expose
    @SerializedName("desc")
    public String mDesc; //团描述
    /**
     * Three separate stock counts arrive from the server: last_stock, total_stock (held as mSum)
     * and surplus_stock. Nothing here derives one from another.
     */
    @Expose
    @SerializedName("last_stock")
    public int mLastStock;
    @Expose
    @SerializedName("total_stock")
    public int mSum;
    @Expose
    @SerializedName("surplus_stock")
    public int mSurplusStock;// 剩余库存
    @Expose
    @SerializedName("um_type_desc")
    public String mTuanTypeDesc;
    @Expose
    @SerializedName("tuan_label_img")
    public String mTuanLabel;
    @Expose
    @SerializedName("um_type_img")
    public String mTuanTypeImg;
    @Expose
    @SerializedName("event_id")
    public int mEId;
    @Expose
    @SerializedName("click_num")
    public int mClickNumber;
    /**
     * product_id is kept apart from the inherited mIId that analyseId reports.
     */
    @Expose
    @SerializedName("product_id")
    public int pId;
    @Expose
    @SerializedName("sold_num")
    public int mSoldNum;
    @Expose
    @SerializedName("sale_num")
    public int mSaleNumber;
    /**
     * is_hot arrives as an int rather than a boolean.
     */
    @Expose
    @SerializedName("is_hot")
    public int hot;
    @Expose
    @SerializedName("brand_logo")
    public String mLogo;
    @Expose
    @SerializedName("brand")
    public String mBrand;// 品牌
    @Expose
    @SerializedName("promotion_desc")
    public String mPromotionDesc;// 活动详情
    @Expose
    @SerializedName("labels")
    public List<String> mLabels;// 标签列表
    @Expose
    @SerializedName("tag_txt")
    public String mTagTxt;

    @Expose
    @SerializedName("require_num")
    public int mRequireNum;

    public TuanItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Works as a pair with analyseId: this returns the fixed key "iid" and analyseId returns its
     * value. For example, mIId 1024 yields "iid" and "1024".
     */
    @Override
    public String analyseIdName() {
        return "iid";
    }

    /**
     * String.valueOf turns the inherited mIId into the text form paired with the "iid" key.
     */
    @Override
    public String analyseId() {
        return String.valueOf(mIId);
    }
}
