/*
 * Runnable that calls the web activity's loadPage, so that page loading can be posted to run
 * later.
 */
package com.valsaro.mizhe.activity;

final class DeferredActivityRunner implements Runnable {
    final WebViewActivity activity;

    DeferredActivityRunner(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public final void run() {
        activity.loadPage();
    }
}
