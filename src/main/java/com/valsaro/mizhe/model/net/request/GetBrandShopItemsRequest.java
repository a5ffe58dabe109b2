package com.valsaro.mizhe.model.net.request;

public class GetBrandShopItemsRequest<BrandShopItems> extends BaseApiRequest{

	public GetBrandShopItemsRequest() {
		setApiMethod("mizhe.tuan.brand.get");
		mApiType = 1;
	}
	
	public GetBrandShopItemsRequest setCat(String v) {
		mRequestParams.put("cat", v);
		return this;
	}
	
	public GetBrandShopItemsRequest setPage(int v) {
		// The page is stored as an Integer because getRestUrl formats it with %d, which would
		// throw for a String value.
		mRequestParams.put("page", v);
		return this;
	}
	
	public GetBrandShopItemsRequest setPageSize(int v) {
		mRequestParams.put("page_size", v);
		return this;
	}
	
	@Override
	public String getRestUrl() {
		return String.format("%s/%s-%d-%d.html", "http://m.shop.example/brand", mRequestParams.get("cat"), mRequestParams.get("page"), 
				mRequestParams.get("page_size"));
	}
}
