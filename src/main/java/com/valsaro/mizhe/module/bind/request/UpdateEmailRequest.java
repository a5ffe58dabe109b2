/*
 * Carries two parameters: passport, the desEncrypt result of email and email token joined by three
 * spaces, and token, stored exactly as given. Both setters return this so they can be chained.
 */
package com.valsaro.mizhe.module.bind.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;
import com.valsaro.mizhe.utils.SecurityUtils;

public class UpdateEmailRequest extends BaseApiRequest<CommonData> {

	public UpdateEmailRequest() {
		setApiMethod("mizhe.user.quick.join");
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * An exception from desEncrypt is printed and leaves passport unset, while the request is
	 * still returned.
	 */
	public final UpdateEmailRequest setPassport(String mEmail, String mEmailToken) {
		try {
			mRequestParams.put("passport", SecurityUtils.desEncrypt(mEmail + "   " + mEmailToken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
	
	public final UpdateEmailRequest setToken(String mToken) {
		try {
			mRequestParams.put("token", mToken);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
	
}
