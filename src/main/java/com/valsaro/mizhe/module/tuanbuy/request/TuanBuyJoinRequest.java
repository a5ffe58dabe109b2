/*
 * Builds a POST call to minebex.item.group.join that carries a group token, with the reply parsed
 * into a TuanBuyResult.
 */
package com.valsaro.mizhe.module.tuanbuy.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyResult;

/**
 * 参加拼团接口
 */
public class TuanBuyJoinRequest extends MiBeiApiRequest<TuanBuyResult> {
	
	public TuanBuyJoinRequest(String token)
	{
		setApiMethod("minebex.item.group.join");
		setRequestType(NetRequest.RequestType.POST);
		
		// The token goes into mEntityParams, the same map TuanBuyCreateRequest uses for its item
		// id.
		mEntityParams.put("token", token);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
