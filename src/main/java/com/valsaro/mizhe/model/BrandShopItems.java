/*
 * One page of brand shops from the server: page number, page size, total count and the shop list
 * that both Tomorrow listeners read.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandShopItems extends MizheModel {

	@Expose
	@SerializedName("page")
	public int mPage;

	@Expose
	@SerializedName("page_size")
	public int mPageSize;

	@Expose
	@SerializedName("count")
	public int mBrandCount;

	@Expose
	@SerializedName("brand_items")
	public List<BrandShop> mBrandShopList;

}
