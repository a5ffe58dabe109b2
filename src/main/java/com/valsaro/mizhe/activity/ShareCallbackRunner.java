/*
 * After sharing, runs the page's stored share callback in the web view, or afterShare() when none
 * was stored. Nothing happens when there is no web view.
 */
package com.valsaro.mizhe.activity;

import android.text.TextUtils;

final class ShareCallbackRunner implements Runnable {
    final WebViewActivity activity;

    ShareCallbackRunner(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public final void run() {
        if (activity.webView != null) {
            if (!TextUtils.isEmpty(activity.shareCallback)) {
                activity.webView.loadUrl("javascript:" + activity.shareCallback);
            } else {
                activity.webView.loadUrl("javascript:afterShare()");
            }
        }

    }
}
