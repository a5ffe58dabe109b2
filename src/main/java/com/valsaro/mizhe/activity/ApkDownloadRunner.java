/*
 * Opens a fixed APK download URL from the web activity with an ACTION_VIEW intent and leaves the
 * choice of handling app to the system.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.net.Uri;

final class ApkDownloadRunner implements Runnable {
    final WebViewActivity.JsBridge bridge;

    ApkDownloadRunner(WebViewActivity.JsBridge jsBridge) {
        bridge = jsBridge;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://dl.app.example/script/app_latest.apk"));
        bridge.webViewActivity.startActivity(intent);
    }
}
