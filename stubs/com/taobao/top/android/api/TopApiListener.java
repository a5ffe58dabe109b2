/*
 * Stand-in for the Taobao Open Platform call callback (com.taobao.top.android.api.TopApiListener).
 */
package com.taobao.top.android.api;

import org.json.JSONObject;

public interface TopApiListener {
    void onComplete(JSONObject json);

    void onError(ApiError error);

    void onException(Exception e);
}
