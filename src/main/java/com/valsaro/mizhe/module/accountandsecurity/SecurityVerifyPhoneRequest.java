/*
 * POST request to the "mizhe.user.tel.change.verify" API method, with the reply parsed as
 * CommonData. OlderPhoneVerifyFragment puts the typed code under "code" before queueing it.
 */
package com.valsaro.mizhe.module.accountandsecurity;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * 修改手机第一步--验证原手机
 */
public class SecurityVerifyPhoneRequest extends BaseApiRequest<CommonData> {
	
	public SecurityVerifyPhoneRequest() {
		setApiMethod("mizhe.user.tel.change.verify");
		setRequestType(NetRequest.RequestType.POST);
	}
}
