/*
 * A WebView that shows HTML fragments of a deal description. It wraps them in a page that limits
 * image width and makes each image open a native viewer on tap, and it hands link taps to
 * ExposeDetailWebViewClient.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valsaro.mizhe.utils.Utils;

public class ExposeDetailWebView extends WebView {

    /**
     * The constructor context, read by the client and the JavaScript bridge to start activities.
     */
    Context context;

    public ExposeDetailWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExposeDetailWebView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        WebSettings settings = getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        // this makes viewport work.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);
        // The name show_image must match the object the script in setContent calls.
        addJavascriptInterface(new JsJavaInterface(this), "show_image");
        setWebViewClient(new ExposeDetailWebViewClient(this));
        setWebChromeClient(new ExposeDetailWebChromeClient(this));
        // Zero leaves the initial scale to the WebView's default.
        setInitialScale(0);
    }

    public void setContent(String content) {
        // The %d is 80% of Utils.px2dip(context, Utils.getWidth(context)), truncated: 400 gives
        // 320. The script skips images whose parent is an anchor, so those taps follow the link.
        String html = String.format("<html><head>"
                        + "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\"/>"
                        + "<style type=\"text/css\">img{max-width:%dpx;height:auto;display:block;margin:0 auto 10px}.s-tag,.s-mall {color:#333333;text-decoration:none}{font-size: 12pt;font-weight: 100;}p{line-height:1.5}a {color:#2A9AD2}</style></head>"
                        + "<body>%s</body><script type=\"text/javascript\">var img = document.getElementsByTagName('img');for ( var i=0; i < img.length; i++ ) {img[i].addEventListener(\"click\", function () { if ( this.parentElement.tagName.toUpperCase() !== 'A' ) { show_image.showImage(this.src, this.width, this.height);}}, true);}</script></html>",
                (int) (Utils.px2dip(context, Utils.getWidth(context)) * 0.8),
                content);

        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
