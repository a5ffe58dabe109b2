/*
 * Builds the quick join request, whose only parameter, passport, is tel, code and email joined by
 * three spaces. That string goes through SecurityUtils.desEncrypt and then Base64Encoder.encode;
 * for example "a", "b", "c" become "a   b   c" before encryption.
 */
package com.valsaro.mizhe.module.bind.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;
import com.valsaro.mizhe.net.Base64Encoder;
import com.valsaro.mizhe.utils.SecurityUtils;

public class QuickJionRequest extends BaseApiRequest<CommonData> {

	public QuickJionRequest() {
		setApiMethod("mizhe.user.quick.join");
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	/**
	 * If encryption or encoding throws, the trace is printed and passport is not put, yet this is
	 * still returned so chained calls go on.
	 */
	public final QuickJionRequest setPassport(String mTel, String mCode, String mEmail) {
		try {
			mRequestParams.put("passport", Base64Encoder.encode(SecurityUtils.desEncrypt(mTel + "   " + mCode + "   " + mEmail)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
	
}
