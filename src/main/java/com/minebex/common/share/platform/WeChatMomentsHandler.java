/*
 * Sends to the WeChat moments scene through the shared API and sendToWeChat. It requires WeChat to
 * be installed and its supported API to be at least the same minimum that ShareHandlers checks.
 */
package com.minebex.common.share.platform;

import android.content.Context;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.config.ShareUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * 微信朋友圈
 */
final class WeChatMomentsHandler extends WeChatHandler {

    @Override
    public final void share(Context activity, ShareContent content)
            throws IllegalArgumentException {
        // Set before the version check, so handleWxResponse reports against this content.
        pendingShare = content;
        initWxApi(activity);
        if (wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 0x21020001) {
            sendToWeChat(content, SendMessageToWX.Req.WXSceneTimeline);
        } else {
            ShareUtils.showToast(activity, "您的微信不支持分享到朋友圈");
        }
    }

}
