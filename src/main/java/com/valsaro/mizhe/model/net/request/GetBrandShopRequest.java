package com.valsaro.mizhe.model.net.request;

public class GetBrandShopRequest<BrandShop> extends BaseApiRequest{

	public GetBrandShopRequest() {
		setApiMethod("mizhe.tuan.brand.detail.get");
		mApiType = 1;
	}
	
	public GetBrandShopRequest setAid(String v) {
		mRequestParams.put("aid", v);
		return this;
	}
	
	public GetBrandShopRequest setPage(int v) {
		// The page is stored as an Integer so the %d in getRestUrl accepts it, and page_size
		// follows the same rule.
		mRequestParams.put("page", v);
		return this;
	}
	
	public GetBrandShopRequest setPageSize(int v) {
		mRequestParams.put("page_size", v);
		return this;
	}
	
	@Override
	public String getRestUrl() {
		return String.format("%s/detail/%s-%d-%d.html", "http://m.shop.example/brand", mRequestParams.get("aid"), mRequestParams.get("page"), 
				mRequestParams.get("page_size"));
	}
}
