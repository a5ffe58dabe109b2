/*
 * Fetches one refund's detail through a fixed API method, storing "id" and "oiid" as request
 * parameters through chainable setters.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.OrderRefundDetail;

public class GetOrderRefundDetailRequest extends MiBeiApiRequest<OrderRefundDetail> {
	public GetOrderRefundDetailRequest() {
		super();
		setApiMethod("minebex.order.refund.get");
	}

	public GetOrderRefundDetailRequest setId(int id) {
		mRequestParams.put("id", id);
		return this;
	}

	public GetOrderRefundDetailRequest setOiid(int oiid) {
		mRequestParams.put("oiid", oiid);
		return this;
	}
}
