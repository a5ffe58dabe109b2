/*
 * Requests a page of the user's favourited items through the "minebex.user.favor.item.get" API
 * method, with page and page_size stored as chainable request parameters.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CollectionMBProductList;

public class GetMBCollectionListRequest extends MiBeiApiRequest<CollectionMBProductList> {
	public GetMBCollectionListRequest() {
		super();
		setApiMethod("minebex.user.favor.item.get");
	}

	public GetMBCollectionListRequest setPage(int page) {
		mRequestParams.put("page", page);
		return this;
	}

	public GetMBCollectionListRequest setPageSize(int pageSize) {
		mRequestParams.put("page_size", pageSize);
		return this;
	}
}
