/*
 * Background task that registers a Xinge token on the server without storing it; failures are only
 * printed.
 */
package com.valsaro.mizhe.push;

import com.valsaro.mizhe.model.net.request.PushXingeTokenRequest;

final class XingeTokenUploader implements Runnable {

	final String token;

	XingeTokenUploader(String token) {
		this.token = token;
	}

	@Override public final void run() {
		try {
			new PushXingeTokenRequest(token, true).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
