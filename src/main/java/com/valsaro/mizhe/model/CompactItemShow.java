/*
 * Carries the same event fields as CompactBannerShow, plus a list of HotItem entries under items.
 * For analytics it identifies itself by its event id under the name event_id.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class CompactItemShow extends MizheModel {

    @SerializedName("event_id")
    @Expose
    public int mEId;

    @SerializedName("banner")
    @Expose
    public String mBanner;

    @SerializedName("brand_logo")
    @Expose
    public String mBrandLogo;

    @SerializedName("brand_name")
    @Expose
    public String mBrandName;

    @SerializedName("title")
    @Expose
    public String mTitle;

    @SerializedName("promotion_info")
    @Expose
    public String mPromotionInfo;

    @SerializedName("buying_info")
    @Expose
    public String mBuyingInfo;

    @SerializedName("buying_info_icon")
    @Expose
    public String mBuyingInfoIcon;

    @SerializedName("target")
    @Expose
    public String mTarget;

    @SerializedName("sub_type")
    @Expose
    public String mSubType;

    @SerializedName("item_new_info")
    @Expose
    public String mItemNewInfo;

    /**
     * Has no initializer, so it is null when the JSON has no items key.
     */
    @SerializedName("items")
    @Expose
    public List<HotItem> mItems;

    public CompactItemShow() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns mEId as text. For example, 305 gives "305", and a missing event_id gives "0".
     */
    @Override
    public String analyseId() {
        return String.valueOf(mEId);
    }

    @Override
    public String analyseIdName() {
        return "event_id";
    }

}
