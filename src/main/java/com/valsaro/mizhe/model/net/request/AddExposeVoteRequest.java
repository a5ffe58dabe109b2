/*
 * Targets mizhe.zhi.vote.add, and setZid stores the zid to send and returns this for chaining.
 */
package com.valsaro.mizhe.model.net.request;

public class AddExposeVoteRequest<CommonData> extends BaseApiRequest{

	public AddExposeVoteRequest() {
		setApiMethod("mizhe.zhi.vote.add");
	}
	
	public AddExposeVoteRequest setZid(String v) {
		mRequestParams.put("zid", v);
		return this;
	}
}
