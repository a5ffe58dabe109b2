/*
 * Background task that sends a Xinge token with a register or unregister flag, storing it under
 * "xinge_token" only when the server reports success. The receiver compares new tokens against
 * this stored value, so a failed send is retried on the next registration result.
 */
package com.valsaro.mizhe.push;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.PushXingeTokenRequest;
import com.valsaro.mizhe.utils.PreferenceUtils;

public final class XingeTokenSaver implements Runnable {

	final String token;

	final boolean register;

	public XingeTokenSaver(String token, boolean register) {
		this.token = token;
		this.register = register;
	}

	@Override public final void run() {
		try {
			CommonData result = new PushXingeTokenRequest(token, register).execute();
			if (result != null && result.success) {
				PreferenceUtils.putString(MizheApplication.getApp(), "xinge_token", token);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
