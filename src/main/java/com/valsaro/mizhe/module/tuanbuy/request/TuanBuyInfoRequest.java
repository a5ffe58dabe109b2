/*
 * Builds a minebex.item.group.get call whose reply is parsed into TuanBuyInfo. A group is looked
 * up either by token or by item id, and each constructor sets only one of the two parameters.
 */
package com.valsaro.mizhe.module.tuanbuy.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyInfo;

public class TuanBuyInfoRequest extends MiBeiApiRequest<TuanBuyInfo>{
	
	public TuanBuyInfoRequest(String token)
	{
		setApiMethod("minebex.item.group.get");
		
		mRequestParams.put("token", token);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public TuanBuyInfoRequest(int iid)
	{
		setApiMethod("minebex.item.group.get");
		
		mRequestParams.put("iid", iid);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
