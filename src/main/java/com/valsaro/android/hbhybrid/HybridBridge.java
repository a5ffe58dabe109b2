/*
 * Receives JSON messages from page script, maps each message's target to an action class by name,
 * creates an instance and posts it to the WebView's thread as an ActionTask. The WebView and
 * context are held weakly and are read again when the task runs. Action lookup uses one static
 * package set shared by every bridge.
 */
package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * [hybrid 向javasctipt注入的接口，接收Javasctipt发送过来的json消息并向js回调消息]
 * <p/>
 */
public final class HybridBridge {

    /**
     * Static, so each bridge that is constructed adds its packages to the same set; HashSet order
     * decides which package is tried first.
     */
    private static Set<String> actionPackages = new HashSet<String>(); // 用于查找action

    WeakReference<Context> contextRef;

    WeakReference<WebView> webViewRef;


    public HybridBridge(WebView webView, Context context) {
        contextRef = new WeakReference<Context>(context);
        webViewRef = new WeakReference<WebView>(webView);

        registerPackage(context.getPackageName() + ".hybrid");
        registerPackage("com.valsaro.minebex.hybrid");

    }

    private static void registerPackage(String actionPackage) {
        actionPackages.add(actionPackage + ".HybridAction");
    }


    /**
     * 根据Sctipt的action查找action的类
     */
    public static Class findActionClass(String action) {

        Class clazz = null;
        for (String packageName : actionPackages) {
            // Upper-cases the first letter of the action and appends it: target "share" with
            // package "com.x.hybrid" gives "com.x.hybrid.HybridActionShare".
            String className = packageName
                    + action.substring(0, 1).toUpperCase() + action.substring(1);
            try {
                clazz = Class.forName(className);
                break;
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        // Null when no registered package has the class.
        return clazz;
    }


    @JavascriptInterface
    public final void sendMessage(String message) {
        try {
            WebView web = webViewRef.get();
            if (web == null) {
                Log.d("Hybrid", "webview is recycled....");
            } else {
                Log.d("Hybrid", message);

                JSONObject p = new JSONObject(message);
                int id = p.getInt("id");
                String target = p.getString("target");
                JSONObject data = p.optJSONObject("data") != null ? p.optJSONObject("data") : new
                        JSONObject();
                Log.d("Hybrid", "target: " + target + ", data: " + data.toString());

                // A missing class, a class that is not a handler, or a malformed message throws
                // here; the catch below only prints it, so the script gets no callback.
                ActionHandler action = (ActionHandler) findActionClass(target).newInstance();
                web.post(new ActionTask(this, action, data, id));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    public static class HybridException extends Exception {

        public HybridException(String detailMessage) {
            super(detailMessage);
        }
    }

}
