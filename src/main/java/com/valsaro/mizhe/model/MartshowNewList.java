/*
 * Holds one page of the new-style sale list from JSON: paging counters, today's tip texts, titles
 * and the MartShowNew entries that getList hands to ListHolder users.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListHolder;

import java.util.List;

/**
 * 新版特卖
 *
 */
public class MartshowNewList extends MizheModel implements ListHolder<MartShowNew>{
	@Expose
	@SerializedName("page")
	public int mPage;

	@Expose
	@SerializedName("page_size")
	public int mPageSize;

	@Expose
	@SerializedName("count")
	public int mCount;

	@Expose
	@SerializedName("martshows")
	public List<MartShowNew> mMartShows;

	@Expose
	@SerializedName("today_count")
	public int mNewCount;

	@Expose
	@SerializedName("newest_count")
	public int mNewestCount;

	@Expose
	@SerializedName("today_tip_title")
	public String mTodayTipTitle;
	@Expose
	@SerializedName("today_tip_subtitle")
	public String mTodayTipSubtitle;

	@Expose
	@SerializedName("main_title")
	public String mainTitle;

	@Expose
	@SerializedName("sub_title")
	public String subTitle;

	@Override
	public List<MartShowNew> getList() {
		// Returns the field itself, so a change to the returned list changes this object's
		// contents.
		return mMartShows;
	}
}
