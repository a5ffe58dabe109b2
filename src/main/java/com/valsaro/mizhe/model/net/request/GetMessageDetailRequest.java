/*
 * Fetches one message's detail as a GET request through a fixed API method, with the message
 * chosen by "mid".
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.Message;

public class GetMessageDetailRequest extends MiBeiApiRequest<Message> {
	public GetMessageDetailRequest() {
		super();
		setApiMethod("minebex.user.message.detail.get");
		setRequestType(NetRequest.RequestType.GET);
	}

	public GetMessageDetailRequest setMid(int mid) {
		mRequestParams.put("mid", mid);
		return this;
	}
}
