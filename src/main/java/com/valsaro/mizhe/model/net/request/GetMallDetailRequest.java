/*
 * Calls mizhe.mall.info for one mall, and setMallId stores the int id as a decimal string under
 * mall_id.
 */
package com.valsaro.mizhe.model.net.request;

public class GetMallDetailRequest<MallDetail> extends BaseApiRequest {

	public GetMallDetailRequest() {
		setApiMethod("mizhe.mall.info");
	}

	public GetMallDetailRequest setMallId(int v) {
		mRequestParams.put("mall_id", String.valueOf(v));
		return this;
	}

}
