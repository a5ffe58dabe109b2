/*
 * Holds one overseas promotion entry. Gson fills it from a JSON object, and each field takes the
 * value of the key named in its @SerializedName. compareTo orders instances by begin time, so
 * sorting a list of them puts smaller gmt_begin values first. toString writes out every field for
 * logging.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class OverSeaPromItem extends MizheModel implements Comparable<OverSeaPromItem> {
    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("oversea_id")
    public int mOid;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("brand")
    public String mBrand;

    @Expose
    @SerializedName("logo")
    public String mLogo;

    @Expose
    @SerializedName("discount")
    public int mDiscount;

    /**
     * mGmtBegin is the only field compareTo reads. It keeps the raw value sent in gmt_begin, with
     * no time conversion.
     */
    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;

    @Expose
    @SerializedName("sale_total_num")
    public int mSaleTotalNum;

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("stock")
    public int mStock;

    @Expose
    @SerializedName("ship_city")
    public String mShipCity;

    @Expose
    @SerializedName("click_num")
    public int mClickNum;

    @Expose
    @SerializedName("sale_num")
    public int mSaleNum;

    @Expose
    @SerializedName("num")
    public int mNum;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("event_id")
    public long mEid;

    @Expose
    @SerializedName("iid")
    public int mIid;

    @Expose
    @SerializedName("vid")
    public int mVid;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    @Expose
    @SerializedName("country_icon")
    public String mCountryIcon;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("label_img")
    public String mLabelImg;

    /**
     * The print never runs because Boolean.FALSE unboxes to false; the branch only leaves a
     * reference to Hack in the constructor's code. Fields keep their Java defaults (0 or null)
     * until Gson fills them.
     */
    public OverSeaPromItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int compareTo(OverSeaPromItem item) {
        // Subtracts the other item's begin time from this one and narrows the long result to int,
        // so a negative result puts this item first. For example, begins of 100 and 250 give -150,
        // and this item sorts ahead. Equal begin times give 0, so the sort algorithm decides the
        // order of such items.
        return (int) (mGmtBegin - item.mGmtBegin);
    }

    @Override
    public String toString() {
        // Prints the fields in a fixed order that differs from the declaration order: mDesc comes
        // after mEventType. String values are wrapped in single quotes, so a null field shows as
        // 'null'.
        return "OverSeaPromItem{" +
                "mId=" + mId +
                ", mOid=" + mOid +
                ", mTitle='" + mTitle + '\'' +
                ", mBrand='" + mBrand + '\'' +
                ", mLogo='" + mLogo + '\'' +
                ", mDiscount=" + mDiscount +
                ", mGmtBegin=" + mGmtBegin +
                ", mGmtEnd=" + mGmtEnd +
                ", mSaleTotalNum=" + mSaleTotalNum +
                ", mStatus=" + mStatus +
                ", mStock=" + mStock +
                ", mShipCity='" + mShipCity + '\'' +
                ", mClickNum=" + mClickNum +
                ", mSaleNum=" + mSaleNum +
                ", mNum=" + mNum +
                ", mCountryName='" + mCountryName + '\'' +
                ", mEid=" + mEid +
                ", mIid=" + mIid +
                ", mVid=" + mVid +
                ", mImg='" + mImg + '\'' +
                ", mPrice=" + mPrice +
                ", mPriceOri=" + mPriceOri +
                ", mCountryIcon='" + mCountryIcon + '\'' +
                ", mEventType='" + mEventType + '\'' +
                ", mDesc='" + mDesc + '\'' +
                ", mLabelImg='" + mLabelImg + '\'' +
                '}';
    }
}
