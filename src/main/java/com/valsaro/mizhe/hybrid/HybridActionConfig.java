/*
 * Answers a page's config request by checking each key of the "jsApiList" object against the
 * bridge's registered action classes. Supported names go into a JSON array that is returned
 * through the callback. If an unsupported key is marked "required", an update dialog is shown
 * instead, whose buttons are handled by UpdateLaterListener and UpdateNowListener, and the
 * callback is not completed. A malformed request completes with error code 2.
 */
package com.valsaro.mizhe.hybrid;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.ActionHandler;
import com.valsaro.android.hbhybrid.ActionResult;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.mizhe.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据jsApiList返回客户端支持的接口，缺少必需接口时提示更新
 */
public class HybridActionConfig implements ActionHandler {

    @Override
    public void doAction(JSONObject ac, WebView web, Context context, ActionCallback callback) {
        try {
            JSONObject jsApiList = ac.getJSONObject("jsApiList");
            JSONArray jsonArray = new JSONArray();
            Iterator<String> keys = jsApiList.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A key counts as supported when the bridge finds an action class for it; the
                // key's value is read only for unsupported keys.
                if (HybridBridge.findActionClass(key) != null) {
                    jsonArray.put(key);
                } else {
                    if ("required".equals(jsApiList.getString(key))) {
                        // 版本过低，提示更新
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.title_hint);
                        builder.setMessage(R.string.update_message);
                        builder.setNegativeButton(R.string.update_ask_later, new UpdateLaterListener(this, context));
                        builder.setPositiveButton(R.string.update_immediately, new UpdateNowListener(this, context));
                        builder.show();
                        // Returning here drops any names already collected, so the page gets no
                        // reply while the dialog is up.
                        return;
                    }
                }
            }
            callback.complete(null, jsonArray);
        } catch (JSONException e) {
            // Covers a missing or non-object "jsApiList" and a non-string value for an unsupported
            // key.
            callback.complete(new ActionResult(2, "操作失败"), null);
        }
    }

}
