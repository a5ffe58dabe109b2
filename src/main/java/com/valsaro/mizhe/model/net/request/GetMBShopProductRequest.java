/*
 * Fetches a paged tab of a user's posted items through a fixed API method. Each setter stores one
 * request parameter and returns this so calls chain; the constructor seeds no defaults.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.ShopProductList;

public class GetMBShopProductRequest extends MiBeiApiRequest<ShopProductList>{
	public GetMBShopProductRequest() {
		super();
		setApiMethod("minebex.ctc.user.post.tab.get");
	}

	/**
	 * The id goes under "user_id" here, unlike "seller_uid" in the shop home request.
	 */
	public GetMBShopProductRequest setUid(String uid) {
		mRequestParams.put("user_id", uid);
		return this;
	}
	
	public GetMBShopProductRequest setPage(int page) {
		mRequestParams.put("page", page);
		return this;
	}

	public GetMBShopProductRequest setPageSize(int pageSize) {
		mRequestParams.put("page_size", pageSize);
		return this;
	}
	
	public GetMBShopProductRequest setTabType(int tabType) {
		mRequestParams.put("tab_type", tabType);
		return this;
	}
	
	public GetMBShopProductRequest setSeq(int seq) {
		mRequestParams.put("seq", seq);
		return this;
	}
	
	public GetMBShopProductRequest setType(int type) {
		mRequestParams.put("type", type);
		return this;
	}
}
