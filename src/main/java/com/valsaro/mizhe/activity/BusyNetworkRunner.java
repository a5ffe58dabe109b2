/*
 * Shows a short toast saying the network is busy and asking the user to close the page and retry,
 * then closes the web activity.
 */
package com.valsaro.mizhe.activity;

import android.widget.Toast;
import com.valsaro.mizhe.utils.ToastUtils;

final class BusyNetworkRunner implements Runnable {
    final WebViewActivity.JsBridge bridge;

    BusyNetworkRunner(WebViewActivity.JsBridge jsBridge) {
        bridge = jsBridge;
    }

    @Override
    public final void run() {
        ToastUtils.showToast("网络繁忙, 请关闭页面后重试", Toast.LENGTH_SHORT);
        bridge.webViewActivity.finish();
    }
}
