/*
 * Runs one action requested by page script on the UI thread, passing it the request data and a
 * callback bound to this task's callback id.
 */
package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * [action的执行封装,运行在UI线程]
 * <p/>
 */
final class ActionTask implements Runnable {

    final HybridBridge bridge;

    final ActionHandler action;

    final JSONObject data;

    final int callbackId;


    ActionTask(HybridBridge bridge, ActionHandler action, JSONObject data, int callbackId) {
        this.bridge = bridge;
        this.action = action;
        this.data = data;
        this.callbackId = callbackId;
    }


    @Override
    public final void run() {
        WebView web = bridge.webViewRef.get();
        Context context = bridge.contextRef.get();
        // Both are weak references; if either has been collected, the action is skipped and no
        // callback fires.
        if (web != null && context != null) {
            action.doAction(data, web, context, new WebViewCallback(this, web));
        }
    }

}
