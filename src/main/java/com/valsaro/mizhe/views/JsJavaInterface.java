/*
 * Receives image taps from the script built in ExposeDetailWebView.setContent and opens
 * ImageWebViewBrowserActivity with the image URL and aspect ratio.
 */
package com.valsaro.mizhe.views;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.valsaro.mizhe.activity.ImageWebViewBrowserActivity;
import com.valsaro.mizhe.utils.IntentUtils;

class JsJavaInterface {

    final ExposeDetailWebView webView;

    JsJavaInterface(ExposeDetailWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void showImage(String src, int width, int height) {
        Intent intent = new Intent(webView.context, ImageWebViewBrowserActivity.class);
        // Removes a trailing size suffix: a.jpg!200x150.jpg becomes a.jpg.
        src = src.replaceAll("![0-9]+x[0-9]+\\.(jpg|png|gif)$", "");
        intent.putExtra("image_url", src);
        // This is float division, so a height of 0 gives Infinity, or NaN when both are 0, instead
        // of throwing.
        intent.putExtra("width_height", (float)width/height);
        if ( webView.context instanceof Activity ) {
            IntentUtils.startActivityAnimZoomIn((Activity)webView.context, intent);
        } else {
            webView.context.startActivity(intent);
        }
    }
}
