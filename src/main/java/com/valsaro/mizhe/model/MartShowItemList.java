/*
 * Carries one page of a sale event's product list as Gson maps it from JSON. It holds paging
 * counters, brand and event details, the items, recommended events and a sort key. Each annotated
 * field is filled from the JSON key named in its @SerializedName, and the class has no logic of
 * its own.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MartShowItemList extends MizheModel{
	@Expose
	@SerializedName("page")
	public int mPage;

	@Expose
	@SerializedName("page_size")
	public int mPageSize;

	@Expose
	@SerializedName("total_count")
	public int mTotalCount;

	@Expose
	@SerializedName("count")
	public int mCount;

	@Expose
	@SerializedName("martshow_item_categories")
	public List<BrandCat> mBrandCatLit;

	@Expose
	@SerializedName("filter_sellout")
	public boolean mFilterSellout;

	@Expose
	@SerializedName("martshow_items_title")
	public String mMartshowItemsTitle;

	@Expose
	@SerializedName("martshow_hotspot_icon")
	public String mMartshowHotSpotIcon;

	@Expose
	@SerializedName("martshow_items_icon")
	public String mMartshowItemsIcon;

	@Expose
	@SerializedName("hot_items_info")
	public HotItemList mHotItemInfo;

	@Expose
	@SerializedName("brand")
	public String mBrand;

	@Expose
	@SerializedName("brand_id")
	public int mBrandId;

	@Expose
	@SerializedName("logo")
	public String mLogo;

	@Expose
	@SerializedName("brand_info")
	public BrandInfo mBrandInfo;

	@Expose
	@SerializedName("martshow_items")
	public List<MartShowItem> mMartSHowItems;

	@Expose
	@SerializedName("main_img")
	public String mMainImg;

	@Expose
	@SerializedName("main_img_height")
	public int mImgHeight;

	@Expose
	@SerializedName("main_img_width")
	public int mImgWidth;

	@Expose
	@SerializedName("main_img_no_logo")
	public String mMainImgNologo;

	@Expose
	@SerializedName("gmt_begin")
	public long mBeginTime;

	@Expose
	@SerializedName("gmt_end")
	public long mEndTime;

	@Expose
	@SerializedName("brand_story")
	public String mBrandStory;

	@Expose
	@SerializedName("title")
	public String mTitle;

	@Expose
	@SerializedName("recom_martshows_title")
	public String mRecomMartshowsTitle;

	@Expose
	@SerializedName("recom_martshows_icon")
	public String mRecomMartshowsIcon;

	@Expose
	@SerializedName("recom_martshows_lists")
	public List<GuessLikeItem> mGuessLikeList;

	@Expose
	public boolean has_promotion;

	@Expose
	@SerializedName("sort")
	public String mSort;

	/**
	 * This field is also read from the JSON key that matches its name, coupon_brand.
	 */
	@Expose
	public CouponBrand coupon_brand;

	@Expose
	@SerializedName("show_item_total_sale_num")
	public int mShowItemTotalSaleNum;// 特卖MShow商品总销量
	
	/**
	 * The sort keys are kept as string constants.
	 */
	public final static String SORT_HOT = "hot";
	public final static String SORT_PRICE = "price";
	public final static String SORT_PRICE_ASC = "price_asc";
	public final static String SORT_PRICE_DESC = "price_desc";
	public final static String SORT_DISCOUNT = "discount";
	public final static String SORT_SALE_NUM = "sale_num";
	/**
	 * Holds three of the six keys, in the order hot, price, sale_num; price_asc, price_desc and
	 * discount are not in it.
	 */
	public final static String[] SORT_VALUES = {
		SORT_HOT,
		SORT_PRICE,
		SORT_SALE_NUM,
	};
}
