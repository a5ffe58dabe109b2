/*
 * Asks for the coin award of a mall order through an API method on the base API class, passing the
 * order id under "oid".
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetMallOrderCoinAwardRequest extends BaseApiRequest<CommonData> {
	public GetMallOrderCoinAwardRequest() {
		super();
		setApiMethod("mizhe.order.mall.coin.award");
	}

	public GetMallOrderCoinAwardRequest setOrderId(String orderId) {
		mRequestParams.put("oid", orderId);
		return this;
	}
}
