/*
 * Defines the request for zhi hot tags; its constructor sets only the API type, and the URL is a
 * fixed tags page.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.ExposeHotTags;

public class GetExposeHotTagsRequest<T extends ExposeHotTags> extends BaseApiRequest{

	public GetExposeHotTagsRequest() {
		mApiType = 1;
	}
	
	@Override
	public String getRestUrl() {
		return String.format("%s/tags.html", "http://m.shop.example/zhi");
	}
}
