/*
 * Injects JavaScript that removes the page element whose id comes from the config, but only while
 * the activity's loaded flag is still false.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.mizhe.config.ConfigManager;

final class ElementRemover implements Runnable {
    final WebViewActivity activity;

    ElementRemover(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public final void run() {
        if (activity.loaded) {
            return;
        }
        // The configured id is placed inside a double-quoted JavaScript string literal.
        String script = "javascript:var child=document.getElementById(\""
                + ConfigManager.getInstance().getTaobaoAd()
                + "\");child.parentNode.removeChild(child);";
        activity.webView.loadUrl(script);
    }
}
