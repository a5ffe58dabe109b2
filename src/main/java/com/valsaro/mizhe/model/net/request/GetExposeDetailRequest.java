/*
 * Builds the request for one zhi item's detail, keyed by a zid stored in the request parameters.
 */
package com.valsaro.mizhe.model.net.request;

public class GetExposeDetailRequest<ExposeItem> extends BaseApiRequest{

	public GetExposeDetailRequest() {
		setApiMethod("mizhe.zhi.item.detail.get");
		mApiType = 1;
	}

	public GetExposeDetailRequest setZid(String v) {
		mRequestParams.put("zid", v);
		return this;
	}
	
	@Override
	public String getRestUrl() {
		// Reads the zid back from the parameters, so setZid must run first; a zid of 123 gives
		// /zhi/detail/123.html.
		return String.format("%s/%s.html", "http://m.shop.example/zhi/detail", mRequestParams.get("zid"));
	}

}
