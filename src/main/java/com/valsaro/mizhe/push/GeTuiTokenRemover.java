/*
 * Background task that asks the server to unregister a GeTui client id; failures are only printed
 * and nothing retries them.
 */
package com.valsaro.mizhe.push;

import com.valsaro.mizhe.model.net.request.PushGeTuiTokenRequest;

final class GeTuiTokenRemover implements Runnable {

	final String clientId;

	GeTuiTokenRemover(String clientId) {
		this.clientId = clientId;
	}

	@Override public final void run() {
		try {
			new PushGeTuiTokenRequest(clientId, false).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
