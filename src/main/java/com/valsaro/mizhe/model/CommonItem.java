/*
 * Gson model of one listed product, holding its image, title, current and original prices,
 * promotion texts, counters, a begin and end time and an event id. It serves as a PintuanProduct
 * by mapping that interface's getters onto these fields. For analytics it reports its item id
 * under the name item_id.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.pintuan.model.PintuanProduct;

public class CommonItem extends PageModel implements PintuanProduct {

    @SerializedName("iid")
    @Expose
    public int mIId;

    @SerializedName("img")
    @Expose
    public String mImg;

    @SerializedName("label_img")
    @Expose
    public String mLabelImg;

    @SerializedName("logo")
    @Expose
    public String mLogo;

    @SerializedName("title")
    @Expose
    public String mTitle;

    @SerializedName("price")
    @Expose
    public int mPrice;

    @SerializedName("price_ori")
    @Expose
    public int mPriceOri;

    @SerializedName("promotion")
    @Expose
    public String mPromotion;

    @SerializedName("mj_promotion")
    @Expose
    public String mMjPromotion;

    @SerializedName("group_num")
    @Expose
    public int mGroupNum;

    @SerializedName("click_num")
    @Expose
    public int mClickNum;

    @SerializedName("item_type")
    @Expose
    public int mItemType;

    @SerializedName("sold_num")
    @Expose
    public int mSoldNum;

    @SerializedName("gmt_begin")
    @Expose
    public long mBeginTime;

    @SerializedName("gmt_end")
    @Expose
    public long mEndTime;

    @SerializedName("event_id")
    @Expose
    public int mEId;

    @SerializedName("tag_txt")
    @Expose
    public String mTagTxt;

    public CommonItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Turns the integer item id into text. For example, mIId 1024 gives "1024", and a missing iid
     * key leaves the int at 0, which gives "0".
     */
    @Override
    public String analyseId() {
        return String.valueOf(mIId);
    }

    @Override
    public String analyseIdName() {
        return "item_id";
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * The URL handed to the interface is the product image, mImg, and not a page link.
     */
    @Override
    public String getUrl() {
        return mImg;
    }

    /**
     * Returns the price in whatever integer units the JSON carries; no conversion happens here or
     * in getOriPrice.
     */
    @Override
    public int getPrice() {
        return mPrice;
    }

    @Override
    public int getOriPrice() {
        return mPriceOri;
    }

    /**
     * Builds the text from mSoldNum, not mGroupNum, and appends a fixed suffix. For example, a
     * sold count of 12 gives "12人参团".
     */
    @Override
    public String getDesc() {
        return mSoldNum + "人参团";
    }
}
