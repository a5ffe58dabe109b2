/*
 * Gson model of one page of an overseas listing. It holds brand and event ads, the item list, the
 * sub-categories found, the chosen category and sub-category, a title and a standard flag.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

/**
 * 海外
 */
public class OveaseaBrandsAndProductsModel extends MizheModel{

	@Expose
	@SerializedName("count")
	public int mCount;
	
	@Expose
	@SerializedName("page_size")
	public int mPageSize;
	
	@Expose
	@SerializedName("page")
	public int mPage;
	
	/**
	 * 品牌、专场
	 */
	@Expose
	@SerializedName("oversea_categorys_ads")
	public List<AdsMap> mOverseaCategoryAds;
	/**
	 * 纯商品（过滤了品牌和专场之外的返回）
	 */
	@Expose
	@SerializedName("oversea_items")
	public List<OverseaItem> mOverseaItems;
	
	/**
	 * 筛选出的所有二级标签
	 */
	@Expose
	@SerializedName("sub_cats")
	public List<CategoryModel> mSubCats;
	
	/**
	 * 用户选中的一级标签
	 */
	@Expose
	@SerializedName("cat")
	public String mCat;
	
	/**
	 * 用户选中的二级标签
	 */
	@Expose
	@SerializedName("sub_cat")
	public String mSubCat;
	
	/**
	 * 标题
	 */
	@Expose
	@SerializedName("title")
	public String mTitle;
	
	/**
	 * 是否为标准
	 */
	@Expose
	@SerializedName("is_standard")
	public int mIsStandard;

	public OveaseaBrandsAndProductsModel() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
}
