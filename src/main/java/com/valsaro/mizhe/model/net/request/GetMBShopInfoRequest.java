/*
 * Fetches a shop's home data through a fixed API method, naming the shop by the UID stored under
 * "seller_uid".
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.ShopHome;

public class GetMBShopInfoRequest extends MiBeiApiRequest<ShopHome>{
	public GetMBShopInfoRequest() {
		super();
		setApiMethod("minebex.shop.home.get");
	}

	public GetMBShopInfoRequest setUid(String uid) {
		mRequestParams.put("seller_uid", uid);
		return this;
	}
}
