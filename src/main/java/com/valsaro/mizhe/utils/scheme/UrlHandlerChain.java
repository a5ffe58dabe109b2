/*
 * Runs a URL through a fixed list of handlers and stops at the first whose matches and handle both
 * return true. If none does, it falls back to a WebBridge for the given web view.
 */
package com.valsaro.mizhe.utils.scheme;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

import com.valsaro.android.nuwa.Hack;

import java.util.LinkedList;

/**
 * Url处理链
 *
 */
public final class UrlHandlerChain {

    public static UrlHandlerChain instance;
	LinkedList<UrlHandler> handlers = new LinkedList<UrlHandler>();

    public UrlHandlerChain() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
	
	private void addHandler(UrlHandler urlHandler) {
		handlers.addLast(urlHandler);
	}

	public final boolean handleUrl(String url, Activity activity, WebView webView, Handler handler) {
		for (UrlHandler urlHandler : handlers) {
			if (urlHandler.matches(url) && urlHandler.handle(url, activity)) {
				return true;
			}
		}
        // A new WebBridge is built on each call from this call's activity, web view and handler,
        // and it is tried only after every listed handler declined.
        WebBridge webBridge = new WebBridge(activity, webView, handler);
        return webBridge.matches(url) && webBridge.handle(url, activity);
	}

    public static UrlHandlerChain getInstance() {
        if (instance == null) {
            instance = new UrlHandlerChain();
            // Order matters: an http URL carrying app info reaches MizheAppUrlHandler before
            // DownloadUrlHandler tests the download pattern.
            instance.addHandler(new MizheAppUrlHandler());
            instance.addHandler(new QqChatUrlHandler());
            instance.addHandler(new TelSchemeHandler());
            instance.addHandler(new DownloadUrlHandler());
        }
        return instance;
    }
}
