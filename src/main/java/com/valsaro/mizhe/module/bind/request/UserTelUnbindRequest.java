/*
 * Parameterless request for the tel unbind method, sent with request type GET and read back as
 * CommonData.
 */
package com.valsaro.mizhe.module.bind.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

public class UserTelUnbindRequest extends BaseApiRequest<CommonData> {

	public UserTelUnbindRequest() {
		setApiMethod("mizhe.user.tel.unbind");
		setRequestType(NetRequest.RequestType.GET);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
