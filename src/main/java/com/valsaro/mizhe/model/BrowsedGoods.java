/*
 * Holds one item from the browsing history with its prices, stock, campaign window and browse
 * time, and orders items by the day they were browsed.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.TimeUtils;

/**
 * 浏览过的商品
 * 
 */
public class BrowsedGoods extends MizheModel implements Comparable<BrowsedGoods>{

	/**
	 * 商品ID
	 */
	@Expose
	@SerializedName("iid")
	public int iid;

	/**
	 * 商品多SKu时的默认vid
	 */
	@Expose
	@SerializedName("vid")
	public int vid;

	/**
	 * 商品名称
	 */
	@Expose
	@SerializedName("title")
	public String title;

	/**
	 * 商品缩略图
	 */
	@Expose
	@SerializedName("img")
	public String img;

	/**
	 * 商品原价
	 */
	@Expose
	@SerializedName("price_ori")
	public int priceOri;

	/**
	 * 商品特价
	 */
	@Expose
	@SerializedName("price")
	public int price;

	/**
	 * 商品库存
	 */
	@Expose
	@SerializedName("stock")
	public int stock;

	/**
	 * 活动开始时间，时间戳
	 */
	@Expose
	@SerializedName("gmt_begin")
	public long beginTime;

	/**
	 * 活动结束时间，时间戳
	 */
	@Expose
	@SerializedName("gmt_end")
	public long endTime;

	/**
	 * 浏览时间，时间戳
	 */
	@Expose
	@SerializedName("gmt_browse")
	public long browsedTime;

	@Expose
	public int mDay;

	public BrowsedGoods() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 按浏览日期比较
	 */
	@Override
	public int compareTo(BrowsedGoods another) {
		// Both times are cut to yyyy-MM-dd text. The zero-padded format makes string order match
		// date order, so an earlier day gives a negative result and two views on the same day
		// compare as 0 whatever their hour.
		String timeStr1 = TimeUtils.formatTime("yyyy-MM-dd", browsedTime);
		String timeStr2 = TimeUtils.formatTime("yyyy-MM-dd", another.browsedTime);
		return timeStr1.compareTo(timeStr2);
	}
}
