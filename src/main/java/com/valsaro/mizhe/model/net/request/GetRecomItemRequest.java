/*
 * Fetches recommended items for an item, building the address from a type string and an item id.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.RecomItems;

public class GetRecomItemRequest extends MiBeiApiRequest<RecomItems> {

	public GetRecomItemRequest() {
		setApiType(1);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getRestUrl() {
		// Both values fill %s slots, so an unset value prints as "null". For example, type "a" and
		// iid 7 give ".../item/recom/a/7.html".
		return String.format("%s/recom/%s/%s.html", "http://api.store.example/item",
				mRequestParams.get("type"), mRequestParams.get("iid"));
	}

	public GetRecomItemRequest setIid(int iid) {
		mRequestParams.put("iid", iid);
		return this;
	}

	public GetRecomItemRequest setType(String type) {
		mRequestParams.put("type", type);
		return this;
	}
}
