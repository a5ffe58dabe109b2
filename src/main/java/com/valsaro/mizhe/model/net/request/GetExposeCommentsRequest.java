package com.valsaro.mizhe.model.net.request;

public class GetExposeCommentsRequest<ExposeComments> extends BaseApiRequest{
	
	public GetExposeCommentsRequest() {
		setApiMethod("mizhe.comments.get");
		mApiType = 1;
	}

	public GetExposeCommentsRequest setPage(int v) {
		mRequestParams.put("page", v);
		return this;
	}

	public GetExposeCommentsRequest setPageSize(int v) {
		mRequestParams.put("page_size", v);
		return this;
	}

	public GetExposeCommentsRequest setItemId(String v) {
		mRequestParams.put("item_id", v);
		return this;
	}

	public GetExposeCommentsRequest setType(String v) {
		mRequestParams.put("type", v);
		return this;
	}

	@Override
	public String getRestUrl() {
		// Every placeholder is %s, so both the stored Integers and the Strings format, and any
		// unset key appears as "null".
		return String.format("%s/%s-%s-%s-%s.html", "http://m.shop.example/zhi/comment", mRequestParams.get("type"),
				mRequestParams.get("item_id"), mRequestParams.get("page"), mRequestParams.get("page_size"));
	}
}
