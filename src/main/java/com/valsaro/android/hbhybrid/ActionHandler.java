package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * [hybrid action：网页通过 HybridBridge.sendMessage 的 target 找到实现类 HybridAction + target，在UI线程执行]
 */
public interface ActionHandler {

    void doAction(JSONObject data, WebView web, Context context, ActionCallback callback);
}
