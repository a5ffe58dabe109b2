/*
 * API request for the mizhe.user.forget method. The response parses as plain CommonData, and the
 * constructor sets no parameters beyond the method name.
 */
package com.valsaro.mizhe.module.login.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

public class ForgetRequest extends BaseApiRequest<CommonData> {

	public ForgetRequest() {
		setApiMethod("mizhe.user.forget");
	}
}
