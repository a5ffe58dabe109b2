/*
 * Defines the request for zhi promotions; its API method name says promotions while its URL uses
 * the activities page path.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.Exposes;

public class GetExposePromotionsRequest<T extends Exposes> extends BaseApiRequest{

	public GetExposePromotionsRequest() {
		setApiMethod("mizhe.zhi.promotions.get");
		mApiType = 1;
	}
	
	@Override
	public String getRestUrl() {
		return String.format("%s/activities.html", "http://m.shop.example/zhi");
	}
}
