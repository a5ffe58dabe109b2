/*
 * Defines the request for tuan ten categories, pairing its API method name with a fixed category
 * page URL.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.TuanTenCates;

public class GetTuanCatsRequest<T extends TuanTenCates> extends BaseApiRequest{

	public GetTuanCatsRequest() {
		setApiMethod("mizhe.tuan.ten.category.get");
		mApiType = 1;
	}

	@Override
	public String getRestUrl() {
		return String.format("%s/category.html", "http://m.shop.example/tuan");
	}
}
