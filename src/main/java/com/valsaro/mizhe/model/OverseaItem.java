/*
 * Extends MartShow with the fields an overseas listing entry adds: description, label image,
 * category, discount, sale and click counters, shipping city, country and prices. Gson maps each
 * field from its named key. cat and cat_desc have no @SerializedName, so their JSON keys are the
 * field names themselves. toString prints only the fields declared here, not those inherited from
 * MartShow.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class OverseaItem extends MartShow {
    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("label_img")
    public String mLabelImg;

    @Expose
    public String cat;

    @Expose
    public String cat_desc;//品类描述

    /**
     * Stored as a long here, while OverSeaPromItem reads the same oversea_id key into an int.
     */
    @Expose
    @SerializedName("oversea_id")
    public long mOversea_id;

    @Expose
    @SerializedName("discount")
    public int mDiscount;

    @Expose
    @SerializedName("key_props")
    public String mKeyProps;

    @Expose
    @SerializedName("sale_total_num")
    public int mSaleTotalNum;

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("ship_city")
    public String mShipCity;

    @Expose
    @SerializedName("click_num")
    public int mClick_num;

    @Expose
    @SerializedName("sale_num")
    public int mSale_num;

    @Expose
    @SerializedName("num")
    public int mNum;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("img")
    public String mImg;

    /**
     * Price and original price are ints exactly as sent; this class does no scaling or formatting.
     */
    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    @Expose
    @SerializedName("country_icon")
    public String mCountryIcon;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs. Fields keep their defaults until
     * Gson fills them.
     */
    public OverseaItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String toString() {
        // Builds the text from this class's own fields only and leaves out inherited MartShow
        // state, so two entries with equal overseas fields print the same.
        return "OverseaItem{" +
                "mDesc='" + mDesc + '\'' +
                ", mLabelImg='" + mLabelImg + '\'' +
                ", cat='" + cat + '\'' +
                ", cat_desc='" + cat_desc + '\'' +
                ", mOversea_id=" + mOversea_id +
                ", mDiscount=" + mDiscount +
                ", mKeyProps='" + mKeyProps + '\'' +
                ", mSaleTotalNum=" + mSaleTotalNum +
                ", mStatus=" + mStatus +
                ", mShipCity='" + mShipCity + '\'' +
                ", mClick_num=" + mClick_num +
                ", mSale_num=" + mSale_num +
                ", mNum=" + mNum +
                ", mCountryName='" + mCountryName + '\'' +
                ", mImg='" + mImg + '\'' +
                ", mPrice=" + mPrice +
                ", mPriceOri=" + mPriceOri +
                ", mCountryIcon='" + mCountryIcon + '\'' +
                '}';
    }
}
