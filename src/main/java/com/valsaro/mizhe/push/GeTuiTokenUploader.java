/*
 * Background task that registers a GeTui client id with the server. Unlike GeTuiTokenSaver it
 * stores nothing, and failures are only printed.
 */
package com.valsaro.mizhe.push;

import com.valsaro.mizhe.model.net.request.PushGeTuiTokenRequest;

final class GeTuiTokenUploader implements Runnable {

	final String clientId;

	GeTuiTokenUploader(String clientId) {
		this.clientId = clientId;
	}

	@Override public final void run() {
		try {
			new PushGeTuiTokenRequest(clientId, true).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
