/*
 * Holds one page of the home feed as Gson reads it: paging data and counts, titles, the item list,
 * two ad image lists, recommended mart shows, the blast_items strip, and the settings for a window
 * image. isShowWinDialog combines the two window fields into one check.
 */
package com.valsaro.mizhe.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class HomeCommonItems extends MizheModel {
	@Expose
	@SerializedName("count")
	public int mCount;
	@Expose
	@SerializedName("main_title")
	public String mMainTitle;
	@Expose
	@SerializedName("page")
	public int mPage;
	@Expose
	@SerializedName("page_size")
	public int mPageSize;
	@Expose
	@SerializedName("sub_title")
	public String mSubTitle;
	@Expose
	@SerializedName("today_count")
	public int mTodayCount;
	@Expose
	@SerializedName("home_items")
	public List<HomeCommonItem> mHomtItems;
	@Expose
	@SerializedName("mart_tuan")
	public List<HomeAdsImgItem> mMartTuan;
	@Expose
	@SerializedName("ten_shop")
	public List<HomeAdsImgItem> mTenShop;
	@Expose
	@SerializedName("window_img")
	public String mWinImg;
	@Expose
	@SerializedName("window_show")
	public boolean mWinShow;
	@Expose
    @SerializedName("mz_martshows")
    public List<MartShow> recMartshows;
	/**
	 * The 爆款推荐 strip of the first page, under the key MartShowList reads it by.
	 */
	@Expose
	@SerializedName("blast_items")
	public List<Tuan> mBlastItems;

	public HomeCommonItems(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


	/**
	 * Returns true only when window_show is true and window_img is neither null nor empty; e.g.
	 * mWinShow true with mWinImg "" gives false.
	 */
	public boolean isShowWinDialog(){
		return mWinShow && !TextUtils.isEmpty(mWinImg);
	}
}
