/*
 * Builds a REST URL for a page of items in one sub-category, with a fixed category segment and two
 * empty segments. Every value is formatted with %s, and no defaults are seeded, so page, page_size
 * and sub_cat should be set first.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.TuanItems;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetNvzhuangCatRequest extends BaseApiRequest<TuanItems> {

	public GetNvzhuangCatRequest() {
		super();
		setApiType(1);
	}

	@Override
	public String getRestUrl() {
		// Page 1, page_size 20 and sub_cat "x" give nvzhuang---1-20---1-x.html.
		String catRest = String.format("%s/%s-%s-%s-%s-%s---1-%s.html", "http://m.shop.example/temai",
				"nvzhuang", "", "", mRequestParams.get("page"), mRequestParams.get("page_size"),
				mRequestParams.get("sub_cat"));
		return catRest;
	}

	public GetNvzhuangCatRequest setSubCat(String cat) {
		mRequestParams.put("sub_cat", cat);
		return this;
	}

	public GetNvzhuangCatRequest setPage(int page) {
		mRequestParams.put("page", page);
		return this;
	}

	public GetNvzhuangCatRequest setPageSize(int pageSize) {
		mRequestParams.put("page_size", pageSize);
		return this;
	}
}
