/*
 * Request for the tel update method whose one parameter, tel, is the desEncrypt result of the
 * number; an exception is printed and leaves tel unset.
 */
package com.valsaro.mizhe.module.bind.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;
import com.valsaro.mizhe.utils.SecurityUtils;

public class UpdateTelRequest extends BaseApiRequest<CommonData> {

	public UpdateTelRequest() {
		setApiMethod("mizhe.user.tel.update");
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public final UpdateTelRequest setTel(String mTel) {
		try {
			mRequestParams.put("tel", SecurityUtils.desEncrypt(mTel));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

}
