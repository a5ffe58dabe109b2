/*
 * Defines the request for brand group-buy categories: an API method name plus a fixed category
 * page URL under the brand path.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.TuanBrandCates;

public class GetBrandTuanCatRequest<T extends TuanBrandCates> extends BaseApiRequest{

	public GetBrandTuanCatRequest() {
		setApiMethod("mizhe.tuan.brand.category.get");
		mApiType = 1;
	}

	@Override
	public String getRestUrl() {
		return String.format("%s/category.html", "http://m.shop.example/brand");
	}
	
}
