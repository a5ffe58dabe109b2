/*
 * WebView client for RebateUrlHelper that routes navigation instead of letting pages load. If
 * MizheUtils.extractItemId finds an item id in the URL, the item screen opens. Otherwise, when a
 * callback is set, the app's own screen opens and pending message 1002 is removed from the
 * handler. onPageStarted lets one non-item page load while owner.pending is set, clears the flag,
 * and stops any later non-item page.
 */
package com.valsaro.mizhe.utils;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TaobaoDetailWebViewClient extends WebViewClient {

    final RebateUrlHelper owner;

    TaobaoDetailWebViewClient(RebateUrlHelper owner) {
        this.owner = owner;
    }

    /**
     * Returning true stops the WebView from loading the URL itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String itemId = MizheUtils.extractItemId(url);
        if (itemId != null)
            owner.showTaobaoActivity(itemId);
        else if (owner.callback != null) {
            owner.showMizheActivity();
            owner.handler.removeMessages(1002);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        String itemId = MizheUtils.extractItemId(url);
        if (itemId != null) {
            owner.showTaobaoActivity(itemId);
            view.stopLoading();
        } else if (!owner.pending) {
            if (owner.callback != null) {
                owner.showMizheActivity();
                owner.handler.removeMessages(1002);
            }
            view.stopLoading();
        } else
            owner.pending = false;
    }

}
