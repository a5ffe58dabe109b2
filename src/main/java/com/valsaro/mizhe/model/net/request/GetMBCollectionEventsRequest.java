/*
 * Requests a page of the user's favourited events through the "minebex.user.favor.event.get" API
 * method, with page and page_size stored as chainable request parameters.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CollectionMartShowList;

public class GetMBCollectionEventsRequest extends MiBeiApiRequest<CollectionMartShowList> {

	public GetMBCollectionEventsRequest() {
		super();
		setApiMethod("minebex.user.favor.event.get");
	}

	public GetMBCollectionEventsRequest setPage(int page) {
		mRequestParams.put("page", page);
		return this;
	}

	public GetMBCollectionEventsRequest setPageSize(int pageSize) {
		mRequestParams.put("page_size", pageSize);
		return this;
	}
}
