/*
 * Copies the page's "data" string, trimmed at both ends, to the system clipboard and completes
 * with true; a missing "data" key completes with an invalid-parameter result.
 */
package com.valsaro.mizhe.hybrid;

import android.content.Context;
import android.text.ClipboardManager;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.ActionHandler;
import com.valsaro.android.hbhybrid.ActionResult;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridActionCopy implements ActionHandler {

    @Override
    public void doAction(JSONObject params, WebView web, Context context, ActionCallback callback) {
        try {
            String copyText = params.getString("data");
            // This is the text-only android.text ClipboardManager, so the cast matches its
            // setText(CharSequence) call.
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(copyText.trim());
            callback.complete(null, true);
        } catch (JSONException e) {
                callback.complete(ActionResult.invalidParam("data"), null);
        }
    }

}
