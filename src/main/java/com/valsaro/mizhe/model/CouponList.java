/*
 * Holds one page of a coupon list as Gson reads it: the coupons in mCoupons, paging data from
 * has_more, page, page_size and count, and a rule_url string.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class CouponList extends MizheModel {
	/**
	 * Kept as an int, so the JSON value must be numeric; a true or false value would not parse
	 * into this field.
	 */
	@Expose
	@SerializedName("has_more")
	public int hasMore;
	@Expose
	@SerializedName("page")
	public int mPage;
	@Expose
	@SerializedName("page_size")
	public int mPageSize;
	@Expose
	@SerializedName("type")
	public int mType;
	@SerializedName("coupons")
	@Expose
	public List<Coupon> mCoupons;
	@Expose
	@SerializedName("count")
	public int mCount;
	@Expose
	@SerializedName("brand_page")
	public int mBrandPage;
	@Expose
	@SerializedName("cb_p_max")
	public int mCbPMax;
	@Expose
	@SerializedName("c_p_max")
	public int mCPMax;
	@Expose
	@SerializedName("cc_p_max")
	public int mCcPMax;
	@Expose
	@SerializedName("rule_url")
	public String mRuleUrl;

	public CouponList(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
