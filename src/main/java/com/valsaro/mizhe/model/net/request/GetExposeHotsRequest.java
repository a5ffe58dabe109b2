/*
 * Defines the request for hot zhi items, pairing its API method name with the fixed hot_discloses
 * page URL.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.Exposes;

public class GetExposeHotsRequest<T extends Exposes> extends BaseApiRequest{

	public GetExposeHotsRequest() {
		setApiMethod("mizhe.zhi.hots.get");
		mApiType = 1;
	}
	
	@Override
	public String getRestUrl() {
		return String.format("%s/hot_discloses.html", "http://m.shop.example/zhi");
	}
}
