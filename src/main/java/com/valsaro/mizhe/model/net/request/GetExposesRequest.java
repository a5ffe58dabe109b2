package com.valsaro.mizhe.model.net.request;

public class GetExposesRequest<Exposes> extends BaseApiRequest {

	public GetExposesRequest() {
		setApiMethod("mizhe.zhi.items.get");
		mApiType = 1;
	}

	public GetExposesRequest setPage(int v) {
		mRequestParams.put("page", v);
		return this;
	}

	public GetExposesRequest setPageSize(int v) {
		mRequestParams.put("page_size", v);
		return this;
	}
	
	public GetExposesRequest setCat(String v) {
		mRequestParams.put("cat", v);
		return this;
	}

	public GetExposesRequest setTag(String v) {
		mRequestParams.put("tag", v);
		return this;
	}

	@Override
	public String getRestUrl() {
		// Because every placeholder is %s, an unset tag shows as "null" in the path and does not
		// throw.
		return String.format("%s/%s-%s-%s-%s.html", "http://m.shop.example/zhi", mRequestParams.get("cat"), 
				mRequestParams.get("tag"), mRequestParams.get("page"), mRequestParams.get("page_size"));
	}

}
