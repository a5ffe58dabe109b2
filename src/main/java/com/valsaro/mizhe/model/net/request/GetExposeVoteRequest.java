/*
 * Calls mizhe.zhi.vote.get for the item whose zid setZid stores, and setZid returns this for
 * chaining.
 */
package com.valsaro.mizhe.model.net.request;

public class GetExposeVoteRequest<VoteState> extends BaseApiRequest {

	public GetExposeVoteRequest() {
		setApiMethod("mizhe.zhi.vote.get");
	}

	public GetExposeVoteRequest setZid(String v) {
		mRequestParams.put("zid", v);
		return this;
	}
}
