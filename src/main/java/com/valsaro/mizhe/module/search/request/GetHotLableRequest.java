/*
 * Request for the hot-label list. Its REST URL embeds the channel_type request parameter, so
 * channel_type "3" gives a path ending in word-3.html.
 */
package com.valsaro.mizhe.module.search.request;

import com.valsaro.mizhe.module.search.model.SearchHotLableList;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetHotLableRequest extends BaseApiRequest<SearchHotLableList> {
	public GetHotLableRequest() {
		setApiMethod("minebex.item.search.word.get");
		setApiType(1);
	}

	@Override
	public String getRestUrl() {
		return String.format("%s/item/search/word-%s.html", "http://sapi.shop.example",
				mRequestParams.get("channel_type"));
	}
}
