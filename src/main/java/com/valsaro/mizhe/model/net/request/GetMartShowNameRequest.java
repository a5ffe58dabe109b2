/*
 * Returns a fixed URL for the full list of mart-show names; no request parameters feed into it.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.MartShowNameList;

public class GetMartShowNameRequest extends MiBeiApiRequest<MartShowNameList> {
	
	public GetMartShowNameRequest() {
		super();
		setApiType(1);
	}
	

	@Override
	public String getRestUrl() {
		return String.format("%s/all_names.html?package=shop",
				"http://sapi.api.example/martshow");
	}
}
