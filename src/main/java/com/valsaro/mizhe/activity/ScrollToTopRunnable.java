/*
 * Scrolls the activity's WebView to an absolute vertical offset of 45 dp, converted to pixels by
 * MizheUtils.dpToPx, and skips the call when the WebView is null.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.MizheUtils;

final class ScrollToTopRunnable implements Runnable {

    final WebViewActivity activity;

    ScrollToTopRunnable(WebViewActivity webViewActivity) {
        activity = webViewActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run() {
        int scrollY = MizheUtils.dpToPx(45f);
        if (activity.webView != null) {
            activity.webView.scrollTo(0, scrollY);
        }
    }

}
