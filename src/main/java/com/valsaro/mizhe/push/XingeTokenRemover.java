/*
 * Background task that unregisters a Xinge token on the server. Errors are only printed, and the
 * stored token is kept.
 */
package com.valsaro.mizhe.push;

import com.valsaro.mizhe.model.net.request.PushXingeTokenRequest;

final class XingeTokenRemover implements Runnable {

	final String token;

	XingeTokenRemover(String token) {
		this.token = token;
	}

	@Override public final void run() {
		try {
			new PushXingeTokenRequest(token, false).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
