/*
 * Request for one page of big-brand items, parsed as BigBrandItems; the URL is built from the page
 * and page_size values in the inherited parameter map.
 */
package com.valsaro.mizhe.module.bigbrand.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.bigbrand.model.BigBrandItems;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * 大牌请单的接口请求
 * 
 */
public class GetBigBrandReq extends BaseApiRequest<BigBrandItems>{

	
	public GetBigBrandReq() {
		setApiType(1);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getRestUrl() {
		// Both values must already be in mRequestParams as integers for %d; e.g. page 2 and
		// page_size 20 give .../search_by_tag/2-20-brandgrab---.html.
		return String.format("http://sapi.shop.example/martgoods/tuan/search_by_tag/%d-%d-brandgrab---.html",
				mRequestParams.get("page"), mRequestParams.get("page_size"));
	}

	
}
