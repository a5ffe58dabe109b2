package com.valsaro.mizhe.model.net.request;

public class GetBrandShopTomorrowItemsRequest<BrandShopItems> extends BaseApiRequest{

	public GetBrandShopTomorrowItemsRequest() {
		mApiType = 1;
	}
	
	public GetBrandShopTomorrowItemsRequest setCat(String v) {
		mRequestParams.put("cat", v);
		return this;
	}
	
	public GetBrandShopTomorrowItemsRequest setPage(int v) {
		mRequestParams.put("page", v);
		return this;
	}
	
	public GetBrandShopTomorrowItemsRequest setPageSize(int v) {
		mRequestParams.put("page_size", v);
		return this;
	}
	
	@Override
	public String getRestUrl() {
		// page and page_size must hold Integers for the %d conversions, while cat goes through %s
		// and prints "null" if unset.
		return String.format("%s/%s-%d-%d.html", "http://m.shop.example/brand/tomorrow", mRequestParams.get("cat"), 
				mRequestParams.get("page"), mRequestParams.get("page_size"));
	}
}
