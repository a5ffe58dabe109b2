/*
 * Defines the request for zhi categories, pairing its API method name with a fixed category page
 * URL.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.ExposeCates;

public class GetExposeCatsRequest<T extends ExposeCates> extends BaseApiRequest{

	public GetExposeCatsRequest() {
		setApiMethod("mizhe.zhi.category.get");
		mApiType = 1;
	}
	
	@Override
	public String getRestUrl() {
		return String.format("%s/category.html", "http://m.shop.example/zhi");
	}
}
