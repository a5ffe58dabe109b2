/*
 * Requests paged mall orders through mizhe.order.mall.get, optionally narrowed by a status string,
 * and page and page size are stored as Integers while status stays a String.
 */
package com.valsaro.mizhe.model.net.request;

public class GetMallOrderItemsRequest<MallOrderItems> extends BaseApiRequest{

	public GetMallOrderItemsRequest() {
		setApiMethod("mizhe.order.mall.get");
	}

	public GetMallOrderItemsRequest setPage(int v) {
		mRequestParams.put("page", v);
		return this;
	}

	public GetMallOrderItemsRequest setPageSize(int v) {
		mRequestParams.put("page_size", v);
		return this;
	}

	public GetMallOrderItemsRequest setStatus(String v) {
		mRequestParams.put("status", v);
		return this;
	}
}
