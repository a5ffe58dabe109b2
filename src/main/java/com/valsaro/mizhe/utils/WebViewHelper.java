package com.valsaro.mizhe.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

/**
 * Binds a web view to the page's host screen: files the page offers for download open in the
 * system's handler, and on detach the view stops and releases its page.
 */
public final class WebViewHelper {

    public final void attach(final WebView webView) {
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    webView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void detach(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.setDownloadListener(null);
        webView.stopLoading();
        webView.destroy();
    }
}
