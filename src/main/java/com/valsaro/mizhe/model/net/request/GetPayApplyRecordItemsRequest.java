/*
 * Asks the mizhe.pay.get method for a page of payment application records. It names an API method
 * instead of overriding getRestUrl, and page and page_size go into mRequestParams.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.PayRecordItems;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * 获取支付申请记录
 * 
 */
public class GetPayApplyRecordItemsRequest extends
		BaseApiRequest<PayRecordItems> {

	public GetPayApplyRecordItemsRequest() {
		setApiMethod("mizhe.pay.get");
		// This branch never runs because Boolean.FALSE is false.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


	public GetPayApplyRecordItemsRequest setPage(int page) {
		mRequestParams.put("page", page);
		return this;
	}

	public GetPayApplyRecordItemsRequest setPageSize(int pageSize) {
		mRequestParams.put("page_size", pageSize);
		return this;
	}

}
