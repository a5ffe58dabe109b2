/*
 * Searches malls through mizhe.mall.get by query with paging, and page and page size are turned
 * into strings before storing, so page 3 is kept as "3".
 */
package com.valsaro.mizhe.model.net.request;

public class SearchMallRequest<MallItems> extends BaseApiRequest {

	public SearchMallRequest() {
		setApiMethod("mizhe.mall.get");
	}

	public SearchMallRequest setPage(int v) {
		mRequestParams.put("page", String.valueOf(v));
		return this;
	}

	public SearchMallRequest setPageSize(int v) {
		mRequestParams.put("page_size", String.valueOf(v));
		return this;
	}

	public SearchMallRequest setQuery(String v) {
		mRequestParams.put("q", v);
		return this;
	}

}
