/*
 * Holds one page of reviews: average score, total count, page number and size, the tag list and
 * the RatingInfo entries for this page.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.MizheModel;
import com.valsaro.mizhe.model.RatingTag;

import java.util.List;

public class RatingList extends MizheModel {
    @Expose
    @SerializedName("score")
    public float mScore;
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
    /**
     * Either list is null when its JSON key is absent.
     */
    @Expose
    @SerializedName("rate_tags")
    public List<RatingTag> mTags;
    @Expose
    @SerializedName("rate_items")
    public List<RatingInfo> mItems;
}
