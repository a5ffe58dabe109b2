/*
 * Runnable that hands a script string to the web activity's evaluateJs so the bridge can pass it
 * on to run later.
 */
package com.valsaro.mizhe.activity;

final class ScriptEvaluationRunner implements Runnable {
    final WebViewActivity.JsBridge bridge;
    final String script;

    ScriptEvaluationRunner(WebViewActivity.JsBridge jsBridge, String script) {
        bridge = jsBridge;
        this.script = script;
    }

    @Override
    public final void run() {
        bridge.webViewActivity.evaluateJs(script);
    }
}
