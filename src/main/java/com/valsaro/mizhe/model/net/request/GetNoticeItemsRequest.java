/*
 * Pages through received comments through mizhe.comment.receive.get, and its only parameters, page
 * and page size, are stored as Integers.
 */
package com.valsaro.mizhe.model.net.request;

public class GetNoticeItemsRequest<NoticeItems> extends BaseApiRequest{

	public GetNoticeItemsRequest() {
		setApiMethod("mizhe.comment.receive.get");
	}
	
	public GetNoticeItemsRequest setPage(int v) {
		mRequestParams.put("page", v);
		return this;
	}
	
	public GetNoticeItemsRequest setPageSize(int v) {
		mRequestParams.put("page_size", v);
		return this;
	}	
	
}
