/*
 * Fetches a page of the palm-exclusive mixed list. The tag part of the address is fixed, so only
 * page and page_size change; they default to 1 and 10.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * 手掌专享商品混排列表
 *
 */
public class GetPalmExclusiveListRequest extends BaseApiRequest<LimitBrandTuanList>{

	public GetPalmExclusiveListRequest() {
		setApiType(1);
		setPage(1);
		setPageSize(10);
		// Boolean.FALSE unboxes to false, so this block never executes.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getRestUrl() {
		// Page 1 and size 10 give ".../search_by_tag/1-10-mpalmspike---.html". Both values fill %d
		// slots and must be Integer.
		return String.format("%s/%d-%d-mpalmspike---.html",
				"http://api.store.example/martgoods/tuan/search_by_tag",
				mRequestParams.get("page"), mRequestParams.get("page_size"));
	}

	public GetPalmExclusiveListRequest setPage(int page) {
		mRequestParams.put("page", page);
		return this;
	}

	public GetPalmExclusiveListRequest setPageSize(int pageSize) {
		mRequestParams.put("page_size", pageSize);
		return this;
	}

	public GetPalmExclusiveListRequest setTopId(int topId) {
		mRequestParams.put("top_id", topId);
		return this;
	}
}
