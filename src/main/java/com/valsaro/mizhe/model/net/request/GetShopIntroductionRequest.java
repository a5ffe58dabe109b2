/*
 * Fetches a seller's shop introduction through minebex.shop.introduce.get. The seller uid is
 * passed to the constructor and put straight into mRequestParams.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.ShopIntroductionResult;

/**
 * 获取卖家简介
 * 
 */
public class GetShopIntroductionRequest extends
		MiBeiApiRequest<ShopIntroductionResult> {

	public GetShopIntroductionRequest(String uid) {
		setApiMethod("minebex.shop.introduce.get");
		mRequestParams.put("seller_uid", uid);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
