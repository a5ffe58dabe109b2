/*
 * Loads a prepared javascript: URL into the callback's WebView and prints any error, so a failure
 * never escapes run.
 */
package com.valsaro.android.hbhybrid;

/**
 * [webview加载数据]
 * <p/>
 *
 */
final class LoadUrlTask implements Runnable {

    final WebViewCallback callback;

    final String json;


    LoadUrlTask(WebViewCallback callback, String json) {
        this.callback = callback;
        this.json = json;

    }


    @Override
    public final void run() {
        try {
            callback.view.loadUrl(json);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
