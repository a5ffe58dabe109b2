/*
 * Stand-in for the Xinge (XG) push SDK's notification-click result (com.tencent.android.tpush.XGPushClickedResult).
 */
package com.tencent.android.tpush;

/**
 * Holds only title, content and custom content, while the SDK's click result also gives a message
 * id.
 */
public class XGPushClickedResult {
    private final String title;
    private final String content;
    private final String customContent;

    public XGPushClickedResult(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
