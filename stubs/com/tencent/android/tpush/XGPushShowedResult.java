/*
 * Stand-in for the Xinge (XG) push SDK's notification-shown result (com.tencent.android.tpush.XGPushShowedResult).
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final String token;
    private final String title;
    private final String content;

    public XGPushShowedResult(String token, String title, String content) {
        this.token = token;
        this.title = title;
        this.content = content;
    }

    public String getToken() {
        return token;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
