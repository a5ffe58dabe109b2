/*
 * A pintuan product card bound by Gson that implements PintuanProduct, so list code can read its
 * title, image, prices and description without knowing the concrete type. Its analytics id is the
 * item id, reported under the key name "item_id".
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.PageModel;

import java.util.List;

public class FightGroupItem extends PageModel implements PintuanProduct {

    /**
     * Filled from "img"; getUrl returns this value, not the "rect_img" value held in mImg.
     */
    @Expose
    @SerializedName("img")
    public String mBannarImg;

    /**
     * The begin and end times are stored as received, and this class does not compare them with
     * any clock.
     */
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;
    
    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryIcon;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("event_id")
    public int mEId;

    @Expose
    @SerializedName("event_type")
    public String mEType;

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;

    @Expose
    @SerializedName("goods_source")
    public String mGoodSource;

    @Expose
    @SerializedName("group_in_num")
    public int mGroupInNum;

    @Expose
    @SerializedName("group_price")
    public int mGroupPrice;

    /**
     * This is the source of analyseId, and an absent "iid" leaves 0, which is reported as "0".
     */
    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("rect_img")
    public String mImg;

    @Expose
    @SerializedName("join_num")
    public int mJoinNum;

    @Expose
    @SerializedName("origin_price")
    public int mOriPrice;

    @Expose
    @SerializedName("product_id")
    public int mPid;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("group_num")
    public int mGroupNum;

    @Expose
    @SerializedName("group_status")
    public int mGroupStatus;

    @Expose
    @SerializedName("surplus_stock")
    public int mSurplusStock;

    @Expose
    @SerializedName("group_code")
    public String mToken;
    
    @SerializedName("labels")
    public List<String> mLabels;// 新标签

    @Expose
    @SerializedName("tags_v2")
    public List<String> mTags;

    @Expose
    @SerializedName("um_mult_promotion_txt")
    public String mPromotionTxt;//促销活动文案
    
    @Expose
    @SerializedName("tags_v3") 
    public List<String> mTagsV3;

    public FightGroupItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Works as a pair with analyseIdName: for example, iid 888 gives the id "888" under the name
     * "item_id".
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

    @Override
    public String getUrl() {
        return mBannarImg;
    }

    /**
     * getPrice returns the group price and getOriPrice the original price, both as the ints
     * received.
     */
    @Override
    public int getPrice() {
        return mGroupPrice;
    }

    @Override
    public int getOriPrice() {
        return mOriPrice;
    }

    /**
     * Builds the text from the joined count, so 5 gives "5人参团", and a missing count gives "0人参团".
     */
    @Override
    public String getDesc() {
        return mGroupInNum+"人参团";
    }
}
