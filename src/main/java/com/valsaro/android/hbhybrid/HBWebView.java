/*
 * Wraps a pull-to-refresh WebView and, from either constructor, exposes a HybridBridge bound to
 * the inner WebView to its pages' scripts under the name HybridBridge.
 */
package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

/**
 * [可下拉刷新的 hybrid WebView：网页的 JS 通过 HybridBridge.sendMessage(json) 调用客户端 action]
 */
public class HBWebView extends PullToRefreshWebView {

    public HBWebView(Context context) {
        super(context);
        addBridge(context);
    }

    public HBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addBridge(context);
    }

    /**
     * Binds to getRefreshableView(), the inner WebView, not to the pull-to-refresh wrapper.
     */
    private void addBridge(Context context) {
        getRefreshableView().addJavascriptInterface(new HybridBridge(getRefreshableView(), context), "HybridBridge");
    }
}
