/*
 * Fetches a page of the user's messages as a GET request; page and page_size are stored as request
 * parameters, and each setter returns this so calls can chain.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.MessageList;

public class GetMessagesRequest extends MiBeiApiRequest<MessageList> {
	public GetMessagesRequest() {
		super();
		setApiMethod("minebex.user.message.get");
		setRequestType(NetRequest.RequestType.GET);
	}

	public GetMessagesRequest setPage(int page) {
		mRequestParams.put("page", page);
		return this;
	}

	public GetMessagesRequest setPageSize(int pageSize) {
		mRequestParams.put("page_size", pageSize);
		return this;
	}
}
