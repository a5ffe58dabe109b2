/*
 * Gson model for a paged recommendation list: tuan_items and previous_tuan_items as Tuan lists,
 * with count, page size, page number and has_more. mHasMore is an int, so callers test it against
 * a number rather than as a boolean.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

/**
 * 推荐列表
 * 
 * 
 */
public class RecommendItems extends MizheModel {

	@Expose
	@SerializedName("tuan_items")
	public List<Tuan> mRecommendList;

	@Expose
	@SerializedName("previous_tuan_items")
	public List<Tuan> mPreRecommendList;

	@Expose
	@SerializedName("count")
	public int mRecomCount;

	@Expose
	@SerializedName("page_size")
	public int mPageSize;

	@Expose
	@SerializedName("page")
	public int mPage;

	@Expose
	@SerializedName("has_more")
	public int mHasMore;

    public RecommendItems() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
