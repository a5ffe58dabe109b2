/*
 * Passes the device parameters string from MizheUtils to the page's callback as one single-quoted
 * argument, on the UI thread after ClientInfoAction posts it.
 */
package com.valsaro.mizhe.utils.scheme;

import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.scheme.WebBridge.ClientInfoAction;

final class ClientInfoRunnable implements Runnable {
    final ClientInfoAction clientInfoAction;

    final String callback;

    ClientInfoRunnable(ClientInfoAction clientInfoAction, String callback) {
        this.clientInfoAction = clientInfoAction;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String deviceInfo = MizheUtils.buildDeviceParams();
        clientInfoAction.webBridge.webView.loadUrl(String.format("javascript:%s('%s')", callback,
                deviceInfo));
    }
}
