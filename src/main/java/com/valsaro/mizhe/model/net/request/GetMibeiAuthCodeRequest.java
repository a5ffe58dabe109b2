/*
 * Requests a verification code as a POST through a fixed API method.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class GetMibeiAuthCodeRequest extends MiBeiApiRequest<CommonData> {
	public GetMibeiAuthCodeRequest() {
		super();
		setApiMethod("minebex.user.code.send");
		setRequestType(NetRequest.RequestType.POST);
	}

	/**
	 * key and tel go into mEntityParams rather than mRequestParams, the map the GET-style requests
	 * here use.
	 */
	public GetMibeiAuthCodeRequest setKey(String key) {
		mEntityParams.put("key", key);
		return this;
	}

	public GetMibeiAuthCodeRequest setTel(String tel) {
		mEntityParams.put("tel", tel);
		return this;
	}
}
