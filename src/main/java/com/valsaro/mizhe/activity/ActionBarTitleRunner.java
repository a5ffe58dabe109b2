/*
 * Runnable that sets the web activity's action bar title to a string captured at construction, and
 * does nothing when the activity has no action bar.
 */
package com.valsaro.mizhe.activity;

final class ActionBarTitleRunner implements Runnable {
    final WebViewActivity.JsBridge bridge;
    final String title;

    ActionBarTitleRunner(WebViewActivity.JsBridge jsBridge, String title) {
        bridge = jsBridge;
        this.title = title;
    }

    @Override
    public final void run() {
        if (bridge.webViewActivity.mActionBar != null) {
            bridge.webViewActivity.mActionBar.setTitle(title);
        }
    }
}
