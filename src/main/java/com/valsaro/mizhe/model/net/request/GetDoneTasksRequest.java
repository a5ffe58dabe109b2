/*
 * Requests the paged coin earning history as DoneTaskList, with cache support switched off through
 * setSupportCache(false).
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.DoneTaskList;

public class GetDoneTasksRequest extends BaseApiRequest<DoneTaskList> {

	public GetDoneTasksRequest() {
		setApiMethod("mizhe.coin.earn.history.get");
		setTarget(DoneTaskList.class);
		setSupportCache(false);
	}
	
	public GetDoneTasksRequest setPage(int v) {
		// Page and page size are stored as Integers, not strings.
		mRequestParams.put("page", v);
		return this;
	}
	
	public GetDoneTasksRequest setPageSize(int v) {
		mRequestParams.put("page_size", v);
		return this;
	}
}
