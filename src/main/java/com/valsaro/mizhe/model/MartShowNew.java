/*
 * Maps one entry of the new sale list. mtype names its kind, and Gson fills whichever nested
 * object has a JSON key equal to that constant.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * MartshowNewList 中的元素
 */
public class MartShowNew extends MizheModel {


    @Expose
    @SerializedName("type")
    public String mtype;// 类型（compact_item_show或者compact_banner_show）

    @Expose
    @SerializedName(ITEM_MARTSHOW)
    public CompactItemShow mCompactItemShow;

    @Expose
    @SerializedName(BANNER_MARTSHOW)
    public CompactBannerShow mCompactBannerShow;

    public final static String ITEM_MARTSHOW = "compact_item_show";
    public final static String BANNER_MARTSHOW = "compact_banner_show";

    @Override
    public String analyseId() {
        // Checks the item show first, so when both objects are present the item show's event id
        // wins; when neither is present it returns null.
        if(mCompactItemShow != null){
            return String.valueOf(mCompactItemShow.mEId);
        }else if(mCompactBannerShow != null){
            return String.valueOf(mCompactBannerShow.mEId);
        }
        return null;
    }

    @Override
    public String analyseIdName() {
        return "event_id";
    }
}
