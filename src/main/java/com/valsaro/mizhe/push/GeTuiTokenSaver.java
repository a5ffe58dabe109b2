/*
 * Background task that sends a GeTui client id to the server with a register or unregister flag.
 * Only when the response reports success does it store the id under "getui_cid".
 */
package com.valsaro.mizhe.push;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.PushGeTuiTokenRequest;
import com.valsaro.mizhe.utils.PreferenceUtils;

final class GeTuiTokenSaver implements Runnable {

	final String clientId;

	final boolean register;

	GeTuiTokenSaver(String clientId, boolean register) {
		this.clientId = clientId;
		this.register = register;
	}

	@Override public final void run() {
		try {
			CommonData result = new PushGeTuiTokenRequest(clientId, register).execute();
			// A null response, an unsuccessful result or an exception leaves the stored id as it
			// was.
			if (result != null && result.success) {
				PreferenceUtils.putString(MizheApplication.getApp(), "getui_cid", clientId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
