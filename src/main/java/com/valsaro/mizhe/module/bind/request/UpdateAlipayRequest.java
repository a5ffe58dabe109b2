/*
 * Request for the alipay update method; setPasswd stores the result of SecurityUtils.desEncrypt on
 * its argument under passwd and returns this for chaining.
 */
package com.valsaro.mizhe.module.bind.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;
import com.valsaro.mizhe.utils.SecurityUtils;

public class UpdateAlipayRequest extends BaseApiRequest<CommonData> {

	public UpdateAlipayRequest() {
		setApiMethod("mizhe.user.alipay.update");
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	/**
	 * When desEncrypt throws, only the stack trace is printed and passwd is left out of the
	 * parameters.
	 */
	public final UpdateAlipayRequest setPasswd(String mAlipay) {
		try {
			mRequestParams.put("passwd", SecurityUtils.desEncrypt(mAlipay));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
}
