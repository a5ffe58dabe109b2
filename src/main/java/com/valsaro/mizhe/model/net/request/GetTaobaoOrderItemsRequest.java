/*
 * Fetches a page of Taobao order items through mizhe.order.taobao.get. The page and page_size
 * setters store Integer values in mRequestParams and return this.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.TaobaoOrderItems;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetTaobaoOrderItemsRequest extends BaseApiRequest<TaobaoOrderItems> {

	public GetTaobaoOrderItemsRequest() {
		setApiMethod("mizhe.order.taobao.get");
		// Boolean.FALSE unboxes to false, so the Hack reference is never printed.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public GetTaobaoOrderItemsRequest setPage(int page) {
		mRequestParams.put("page", page);
		return this;
	}
	
	public GetTaobaoOrderItemsRequest setPageSize(int pageSize) {
		mRequestParams.put("page_size", pageSize);
		return this;
	}
}
