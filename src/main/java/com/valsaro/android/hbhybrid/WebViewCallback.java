/*
 * Turns an action's outcome into a javascript: URL that calls
 * WebViewJavascriptBridge.actionDidFinish with the task's callback id, then posts the load to the
 * WebView. A non-null result sends only the code and message; otherwise the data is passed as the
 * third argument.
 */
package com.valsaro.android.hbhybrid;

import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [webview运行在UI线程的回调]
 * <p/>
 */
final class WebViewCallback implements ActionCallback {

    final ActionTask task;

    final WebView view;


    WebViewCallback(ActionTask task, WebView view) {
        this.task = task;
        this.view = view;
    }

    @Override
    public final void complete(ActionResult result, Object data) {
        String json;
        if (result != null) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("code", result.code);
                jsonObj.put("message", result.message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For id 7 and result (1, "bad") this yields actionDidFinish(7,
            // {"code":1,"message":"bad"}), and the data is ignored.
            json = "javascript:WebViewJavascriptBridge.actionDidFinish"
                    + String
                    .format("(%s, %s)", task.callbackId, escapePercent(jsonObj.toString())
                    );
        } else {
            // Strings are quoted as JSON string literals so they arrive in the page as script
            // strings.
            if (data instanceof String) {
                json = "javascript:WebViewJavascriptBridge.actionDidFinish"
                        + String
                        .format("(%s, null, %s)", task.callbackId,
                                escapePercent(JSONObject.quote((String) data))
                        );
            } else if (data instanceof JSONObject || data instanceof JSONArray) {
                json = "javascript:WebViewJavascriptBridge.actionDidFinish"
                        + String
                        .format("(%s, null, %s)", task.callbackId, escapePercent(data.toString())
                        );
            } else {
                // Any other value, including null, is inserted unquoted by its string form.
                json = "javascript:WebViewJavascriptBridge.actionDidFinish"
                        + String
                        .format("(%s, null, %s)", task.callbackId, data
                        );
            }
        }
        if (view != null) {
            view.post(new LoadUrlTask(this, json));
        }
    }

    /**
     * JSON text is placed in a javascript: url, where '%' may be url-decoded;
     * '%' only occurs inside JSON string literals, so it is written as a unicode escape.
     */
    private static String escapePercent(String jsonText) {
        return jsonText.replace("%", "\\u0025");
    }

}
