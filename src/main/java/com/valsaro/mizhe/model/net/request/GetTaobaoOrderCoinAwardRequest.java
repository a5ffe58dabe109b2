/*
 * Calls mizhe.order.taobao.coin.award for one order. setOrderId stores the id under the key "oid"
 * and returns this for chaining.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetTaobaoOrderCoinAwardRequest extends BaseApiRequest<CommonData> {

	public GetTaobaoOrderCoinAwardRequest() {
		setApiMethod("mizhe.order.taobao.coin.award");
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public GetTaobaoOrderCoinAwardRequest setOrderId(String orderId) {
		mRequestParams.put("oid", orderId);
		return this;
	}
}
