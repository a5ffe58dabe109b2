/*
 * Carries one page of a brand listing: the paging counters inherited from PageModel, the items
 * read from oversea_items, and brand header data such as the main image and its size, logo, story,
 * category and country. Gson fills every field from the key named in its annotation. The class
 * adds no logic of its own.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class OverseaBrandItemList extends PageModel {
    /**
     * Stays null when the response has no oversea_items key, because Gson leaves missing fields at
     * their defaults.
     */
    @Expose
    @SerializedName("oversea_items")
    public List<OverseaItem> mOverseaItems;

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("main_img")
    public String mMainImg;

    /**
     * Width and height of main_img arrive as two separate ints. Either one is 0 when its key is
     * absent.
     */
    @Expose
    @SerializedName("main_img_width")
    public int mImgWidth;

    @Expose
    @SerializedName("main_img_height")
    public int mImgHeight;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("brand")
    public String mBrand;

    @Expose
    @SerializedName("brand_id")
    public int mBrandId;

    @Expose
    @SerializedName("brand_story")
    public String mBrandStory;

    @Expose
    @SerializedName("logo")
    public String mLogo;

    @Expose
    @SerializedName("cat")
    public String mCat;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("sort")
    public String mSort;

    @Expose
    @SerializedName("promotion")
    public String mPromotion;

    @Expose
    @SerializedName("filter_sellout")
    public boolean mFilterSellout;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("country_icon")
    public String mCountryIcon;

    /**
     * Same never-taken branch as the other models: Boolean.FALSE unboxes to false, so only the
     * reference to Hack remains.
     */
    public OverseaBrandItemList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
