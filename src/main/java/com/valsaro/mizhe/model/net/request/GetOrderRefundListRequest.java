/*
 * Fetches a page of refund records through a fixed API method, with page and page_size stored as
 * chainable request parameters.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.OrderRefundList;

public class GetOrderRefundListRequest extends MiBeiApiRequest<OrderRefundList> {
	public GetOrderRefundListRequest() {
		super();
		setApiMethod("minebex.order.refund.list.get");
	}
	public GetOrderRefundListRequest setPage(int page) {
		mRequestParams.put("page", page);
		return this;
	}

	public GetOrderRefundListRequest setPageSize(int pageSize) {
		mRequestParams.put("page_size", pageSize);
		return this;
	}
}
