/*
 * Posts a cart change to minebex.cart.update, naming the entry by cart_id, the count as num, and a
 * retry_time value, all through chainable setters; the reply is WaitCommonData.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.WaitCommonData;

public class UpdProductRequest extends MiBeiApiRequest<WaitCommonData> {

	public UpdProductRequest() {
		setApiMethod("minebex.cart.update");
	    setRequestType(NetRequest.RequestType.POST);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public UpdProductRequest setCartId(int cartId) {
		mEntityParams.put("cart_id", cartId);
		return this;
	}

	public UpdProductRequest setNum(int num) {
		// num is not checked, so zero or negative counts reach the server unchanged.
		mEntityParams.put("num", num);
		return this;
	}

	public UpdProductRequest setRetryTime(int time) {
		mEntityParams.put("retry_time", time);
		return this;
	}
}
