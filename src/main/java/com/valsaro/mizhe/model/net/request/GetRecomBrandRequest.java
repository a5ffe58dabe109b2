/*
 * Defines the request for recommended brand items, with its API method name and fixed item_recom
 * page URL.
 */
package com.valsaro.mizhe.model.net.request;

public class GetRecomBrandRequest<RecomItems> extends BaseApiRequest{

	public GetRecomBrandRequest() {
		setApiMethod("mizhe.tuan.brand.item.recom.get");
		mApiType = 1;
	}

	@Override
	public String getRestUrl() {
		return String.format("%s/item_recom.html", "http://m.shop.example/brand");
	}
}
