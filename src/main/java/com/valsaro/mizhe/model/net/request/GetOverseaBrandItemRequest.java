/*
 * Builds the REST URL for a page of items in one overseas brand. The constructor seeds page 1,
 * page_size 10, cat "all", sort "new" and filter_sellout 0, so bid and iid are the values left to
 * set. getRestUrl takes the tomorrow path when cat is "tomorrow" and the full path otherwise.
 */
package com.valsaro.mizhe.model.net.request;

import android.text.TextUtils;

import com.valsaro.mizhe.model.OverseaBrandItemList;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetOverseaBrandItemRequest extends BaseApiRequest<OverseaBrandItemList> {
	
	public GetOverseaBrandItemRequest() {
		super();
		setApiType(1);
		// add page and page_size as default
		setPage(1);
		setPageSize(10);
		setCat("all");
		setSort("new");
		setFilterSellout(false);
	}

	@Override
	public String getRestUrl() {
		// cat is read with toString, so it must never be null; the default "all" covers requests
		// that never call setCat.
		if (TextUtils.equals(mRequestParams.get("cat").toString(), "tomorrow")) {
			// bid 12 with the defaults and cat "tomorrow" ends in /tomorrow/12-1-10.html; sort,
			// filter_sellout and iid are not used on this path.
			return String.format("%s/%d-%d-%d.html?package=shop",
					"http://sapi.api.example/oversea/brand/item/tomorrow",
					mRequestParams.get("bid"),
					mRequestParams.get("page"),
					mRequestParams.get("page_size")
					);
		} else {
			// bid 12, iid 5 and the other defaults give 12-all-1-10-new-0-0-5.html; the 0 between
			// filter_sellout and iid is fixed.
			return String.format("%s/%d-%s-%d-%d-%s-%d-0-%d.html?package=shop",
					"http://sapi.api.example/oversea/brand/item",
					mRequestParams.get("bid"),
					mRequestParams.get("cat"),
					mRequestParams.get("page"),
					mRequestParams.get("page_size"),
					mRequestParams.get("sort"),
					mRequestParams.get("filter_sellout"),
					mRequestParams.get("iid")); 
		}
	}
	
	public GetOverseaBrandItemRequest setSort(String sort){
		mRequestParams.put("sort", sort);
		return this;
	}
	
	public GetOverseaBrandItemRequest setPage(int page){
		mRequestParams.put("page", page);
		return this;
	}
	
	public GetOverseaBrandItemRequest setPageSize(int pageSize){
		mRequestParams.put("page_size", pageSize);
		return this;
	}
	
	public GetOverseaBrandItemRequest setCat(String cat){
		mRequestParams.put("cat", cat);
		return this;
	}
	/**
	 * 品牌的id 
	 */
	public GetOverseaBrandItemRequest setBid(int bid){
		mRequestParams.put("bid", bid);
		return this;
	}

	public GetOverseaBrandItemRequest setIid(int iid){
		mRequestParams.put("iid", iid);
		return this;
	}
	/**
	 * filter_sellout： 1为是，0为否
	 */
	public GetOverseaBrandItemRequest setFilterSellout(boolean isSellout){
		mRequestParams.put("filter_sellout", isSellout ? 1 : 0);
		return this;
	}
}
