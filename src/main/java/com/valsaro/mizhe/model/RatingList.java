/*
 * Holds one page of product ratings parsed from JSON by Gson: the paging fields, the total count,
 * the product score, the selected rating entries and the rating tags.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 评价列表
 */
public class RatingList extends MizheModel {
    /**
     * Page index of this slice of ratings, as sent by the server.
     */
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
    /**
     * 评价总数
     */
    @Expose
    @SerializedName("count")
    public int mCount;
    /**
     * 商品评分
     */
    @Expose
    @SerializedName("score")
    public float mScore;
    /**
     * 精选用户评价
     */
    @Expose
    @SerializedName("rate_items")
    public List<RatingInfo> mItems;
    /**
     * 评价标签
     */
    @Expose
    @SerializedName("rate_tags")
    public List<RatingTag> mTags;
}
