/*
 * Asks minebex.trade.item.recom.get by GET for recommended products. setTid stores the tid value
 * in mRequestParams and returns this.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.RecomItems;

public class GetRecomProductRequest extends MiBeiApiRequest<RecomItems> {

	public GetRecomProductRequest() {
		setApiMethod("minebex.trade.item.recom.get");
		setRequestType(NetRequest.RequestType.GET);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public GetRecomProductRequest setTid(int tid) {
		mRequestParams.put("tid", tid);
		return this;
	}

}
