/*
 * Posts the code passed to the constructor to minebex.user.tel.verify; since there are no setters,
 * each code needs a new request.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class VerifyPhoneRequest extends MiBeiApiRequest<CommonData> {

	public VerifyPhoneRequest(String code) {
		setApiMethod("minebex.user.tel.verify");
	    setRequestType(NetRequest.RequestType.POST);
		mEntityParams.put("code", code);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
