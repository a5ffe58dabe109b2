/*
 * Searches items through mizhe.tbk.item.get by query, sort and paging, and each setter writes one
 * key and returns this for chaining, with page numbers stored as strings.
 */
package com.valsaro.mizhe.model.net.request;

public class SearchTaobaoKeItemsRequest<TaobaoKeItems> extends BaseApiRequest {

	public SearchTaobaoKeItemsRequest() {
		setApiMethod("mizhe.tbk.item.get");
	}

	public SearchTaobaoKeItemsRequest setPage(int v) {
		mRequestParams.put("page", String.valueOf(v));
		return this;
	}

	public SearchTaobaoKeItemsRequest setPageSize(int v) {
		mRequestParams.put("page_size", String.valueOf(v));
		return this;
	}

	public SearchTaobaoKeItemsRequest setQuery(String v) {
		mRequestParams.put("q", v);
		return this;
	}

	public SearchTaobaoKeItemsRequest setSort(String v) {
		mRequestParams.put("sort", v);
		return this;
	}

	public SearchTaobaoKeItemsRequest setIsTmall(boolean v) {
		// The flag is sent as the text "true" or "false" under isTmall.
		mRequestParams.put("isTmall", String.valueOf(v));
		return this;
	}

}
