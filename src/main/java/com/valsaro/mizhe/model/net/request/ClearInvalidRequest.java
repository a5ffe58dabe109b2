/*
 * Posts a parameterless request to the cart's invalid-item clear method, typed to a CommonData
 * result.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class ClearInvalidRequest extends MiBeiApiRequest<CommonData> {
	public ClearInvalidRequest() {
		setApiMethod("minebex.cart.invalid.clear");
		setRequestType(NetRequest.RequestType.POST);
	}
}
