package com.valsaro.mizhe.model.net.request;

public class GetBrandRecItemsRequest<BrandRecItems> extends BaseApiRequest{

	public GetBrandRecItemsRequest() {
		setApiMethod("mizhe.tuan.brand.recom.get");
		mApiType = 1;
	}

	public GetBrandRecItemsRequest setBid(String v) {
		mRequestParams.put("bid", v);
		return this;
	}

	@Override
	public String getRestUrl() {
		// If setBid was never called, %s formats the missing value as "null" in the path.
		return String.format("%s/recom/%s.html", "http://m.shop.example/brand", mRequestParams.get("bid"));
	}
}
