/*
 * Builds a POST call to minebex.item.group.create for one item id, whose reply is parsed into a
 * TuanBuyResult.
 */
package com.valsaro.mizhe.module.tuanbuy.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyResult;

public class TuanBuyCreateRequest extends MiBeiApiRequest<TuanBuyResult>{
	
	public TuanBuyCreateRequest(int iid)
	{
		setApiMethod("minebex.item.group.create");
		setRequestType(NetRequest.RequestType.POST);
		
		// The item id goes into mEntityParams; TuanBuyInfoRequest uses mRequestParams instead.
		mEntityParams.put("iid", iid);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
