/*
 * Holds one page of an overseas listing response. To PageModel's paging counters it adds an item
 * list, a brand list, a promotion item list and the promotion's title, tip and time window. Gson
 * fills each field from its named key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class OverseaList extends PageModel {

    @Expose
    @SerializedName("cat")
    public String mCat;

    @Expose
    @SerializedName("empty_desc")
    public String mEmptyDesc;

    @Expose
    @SerializedName("sort")
    public String mSort;

    @Expose
    @SerializedName("main_img_width")
    public int imgWidth;

    @Expose
    @SerializedName("main_img_height")
    public int imgHeight;

    @Expose
    @SerializedName("oversea_items")
    public List<OverseaItem> mOverseaItems;

    /**
     * The key oversea_brands is read into the same OverseaItem type as the item list, so brand
     * entries carry both MartShow and overseas fields.
     */
    @Expose
    @SerializedName("oversea_brands")
    public List<OverseaItem> mOverseaMartshows;

    @Expose
    @SerializedName("start_tip")
    public String mStartTip;

    /**
     * The elements are OverSeaPromItem, which implements Comparable, so this list can be sorted by
     * each item's gmt_begin.
     */
    @Expose
    @SerializedName("promotion_oversea_items")
    public List<OverSeaPromItem> mOverseaPromList;

    @Expose
    @SerializedName("promotion_title")
    public String mPromotionTitle;

    @Expose
    @SerializedName("promotion_tip")
    public String mPromotionTip; //提示语

    /**
     * Kept as raw longs from promotion_begin and promotion_end; no time conversion happens here.
     */
    @Expose
    @SerializedName("promotion_begin")
    public long mBeginTime; //促销开始时间

    @Expose
    @SerializedName("promotion_end")
    public long mEndTime;//促销结束时间

    public OverseaList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
