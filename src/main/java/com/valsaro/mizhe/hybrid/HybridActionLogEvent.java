/*
 * Forwards an analytics event from a page. It checks that "type" is non-empty and "params" is an
 * object, then copies each param into a map as its string form. A missing or empty "router" is
 * filled from the page tracker's current page. It logs a counter to Umeng tagged with the type and
 * sends the full map to AnalyticsManager, then completes with no result.
 */
package com.valsaro.mizhe.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.ActionHandler;
import com.valsaro.android.hbhybrid.ActionResult;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.mizhe.MizheApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HybridActionLogEvent implements ActionHandler {

    @Override
    public void doAction(JSONObject params, WebView web, Context context, ActionCallback callback) {
        String type = params.optString("type");
        if (TextUtils.isEmpty(type)) {
            callback.complete(ActionResult.invalidParam("type"), null);
            return;
        }
        JSONObject paramsMap = params.optJSONObject("params");
        if (paramsMap == null) {
            callback.complete(ActionResult.invalidParam("params"), null);
            return;
        }
        Map<String, Object> valueMap = new HashMap<String, Object>();
        for (Iterator<String> keys = paramsMap.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every value is stored as its toString(), so a nested object or array arrives as JSON
            // text and a number such as 3 as "3".
            valueMap.put(key, paramsMap.opt(key).toString());
        }

        // Since all values are strings here, this fires when "router" is absent or an empty
        // string.
        if (valueMap.get("router") == null
                || (valueMap.get("router") instanceof String && TextUtils.isEmpty((String) valueMap.get("router")))) {
            // With no current page the map keeps no "router" entry, or keeps the empty one.
            if (PageTracker.getInstance().getCurrent() != null) {
                valueMap.put("router", PageTracker.getInstance().getCurrent().router);
            }
        }

        Map<String, String> umengEventType = new HashMap<String, String>();
        umengEventType.put("event_type", type);
        // The Umeng event has a fixed id; only "event_type" tells the page events apart there.
        MobclickAgent.onEvent(MizheApplication.getApp(), "kHybridActionLogEvent", umengEventType);
        AnalyticsManager.getInstance().trackEvent(type, valueMap);
        callback.complete(null, null);
    }

}
