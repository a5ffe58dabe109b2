/*
 * Shares to Qzone through the static Tencent instance it inherits from QqHandler, and inherits QQ
 * login and logout unchanged. The request matches the QQ one, except that it calls shareToQzone
 * and reports through QzoneShareListener.
 */
package com.minebex.common.share.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.config.ShareUtils;

import java.util.ArrayList;

/**
 * qq空间
 */
final class QzoneShareHandler extends QqHandler {

    @Override
    public final void share(Context activity, ShareContent content)
            throws IllegalArgumentException {
        initTencent(activity);
        if (tencent.isSupportSSOLogin((Activity) activity)) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", content.title);
            params.putString("targetUrl", content.targetUrl);
            params.putString("summary", content.summary);
            // The single cover URL is wrapped in a one-element list because this request puts
            // imageUrl as a string list, not as a single string.
            ArrayList<String> imageUrl = new ArrayList<String>();
            imageUrl.add(content.imageUrl);
            params.putStringArrayList("imageUrl", imageUrl);
            tencent.shareToQzone((Activity) activity, params, new QzoneShareListener(this, activity, content));
        } else {
            // The unsupported case posts no share event.
            ShareUtils.showToast(activity, "您的手机QQ不支持分享，请下载最新版手机QQ");
        }
    }

}
