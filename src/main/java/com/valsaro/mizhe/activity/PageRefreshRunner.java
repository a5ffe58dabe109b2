/*
 * Runnable that asks the web activity to refresh its page and is reached through the JavaScript
 * bridge.
 */
package com.valsaro.mizhe.activity;

final class PageRefreshRunner implements Runnable {
    final WebViewActivity.JsBridge bridge;

    PageRefreshRunner(WebViewActivity.JsBridge jsBridge) {
        bridge = jsBridge;
    }

    @Override
    public final void run() {
        bridge.webViewActivity.refreshPage();
    }
}
