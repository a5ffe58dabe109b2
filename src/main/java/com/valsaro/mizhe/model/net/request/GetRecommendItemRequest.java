/*
 * Fetches a page of recommended items from an activity address selected by a key string. All three
 * values should be set before getRestUrl runs: key fills a %s slot, while page and page_size fill
 * %d slots.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.RecommendItems;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * 推荐商品列表
 */
public class GetRecommendItemRequest extends BaseApiRequest<RecommendItems>{

	public GetRecommendItemRequest() {
		setApiType(1);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public String getRestUrl() {
		// For example, key "spring", page 1 and size 20 give ".../tuan/activity/spring-1-20.html".
		return String.format("%s/%s-%d-%d.html", "http://m.store.example/tuan/activity", mRequestParams.get("key"),
				mRequestParams.get("page"), mRequestParams.get("page_size"));
	}
	
	public GetRecommendItemRequest setKey(String key) {
		mRequestParams.put("key", key);
		return this;
	}
	
	public GetRecommendItemRequest setPage(int page) {
		mRequestParams.put("page",page);
		return this;
	}
	
	public GetRecommendItemRequest setPageSize(int size){
		mRequestParams.put("page_size", size);
		return this;
	}
}
