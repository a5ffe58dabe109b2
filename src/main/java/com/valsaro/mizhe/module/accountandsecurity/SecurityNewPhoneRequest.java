/*
 * POST request to the "mizhe.user.tel.change" API method, with the reply parsed as CommonData.
 * NewPhoneVerifyFragment fills its new_tel and code params before queueing it.
 */
package com.valsaro.mizhe.module.accountandsecurity;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

public class SecurityNewPhoneRequest extends BaseApiRequest<CommonData> {
	
	public SecurityNewPhoneRequest() {
		setApiMethod("mizhe.user.tel.change");
		setRequestType(NetRequest.RequestType.POST);
	}
}
