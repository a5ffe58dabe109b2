/*
 * Parses a share configuration JSON from the page into the web activity's share fields. It then
 * shows the share dialog and, when that returns nonzero flags, shares directly to those channels.
 */
package com.valsaro.mizhe.activity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareConfigParser implements Runnable {
    final WebViewActivity.JsBridge bridge;
    final String json;

    ShareConfigParser(WebViewActivity.JsBridge jsBridge, String json) {
        bridge = jsBridge;
        this.json = json;
    }

    @Override
    public final void run() {
        // only handled while the pending share message (1000) is still queued
        if (bridge.webViewActivity.handler.hasMessages(1000)) {
            try {
                JSONObject shareObject = new JSONObject(json);
                // The message is removed only after the JSON parses, so malformed input leaves the
                // pending message queued.
                bridge.webViewActivity.handler.removeMessages(1000);
                // optString returns an empty string for a missing key, so absent fields become
                // empty rather than null.
                bridge.webViewActivity.shareTitle = shareObject.optString("title");
                bridge.webViewActivity.shareComment = shareObject.optString("desc");
                bridge.webViewActivity.shareUrl = shareObject.optString("url");
                bridge.webViewActivity.shareImage = shareObject.optString("image");
                bridge.webViewActivity.sharePlatform = shareObject.optString("platform");
                bridge.webViewActivity.shareBitmap = shareObject.optString("bitmap");
                bridge.webViewActivity.shareTheme = shareObject.optString("shareTheme");
                String callback = shareObject.optString("callback");
                // Normalizes the callback into a call expression: "done" becomes "done()",
                // "done()" stays as it is, and an empty value stays empty.
                if (!TextUtils.isEmpty(callback) && !callback.endsWith("()")) {
                    callback = callback + "()";
                }
                bridge.webViewActivity.shareCallback = callback;
                int flags = bridge.webViewActivity.showShareDialog(bridge.webViewActivity,
                        bridge.webViewActivity.sharePlatform);
                // When the flags are zero, only the dialog call happens.
                if (flags != 0) {
                    bridge.webViewActivity.shareToChannel(flags);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
