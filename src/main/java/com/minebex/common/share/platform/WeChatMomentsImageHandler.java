/*
 * Always shares to WeChat moments as an image message, ignoring useImageMessage. It requires the
 * same installed-and-version test as WeChatMomentsHandler. It records pendingShare and inherits
 * the image check from WeChatHandler.
 */
package com.minebex.common.share.platform;

import android.content.Context;
import android.graphics.Bitmap;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.config.ShareUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

/**
 * 以图片消息的方式分享到微信朋友圈
 */
final class WeChatMomentsImageHandler extends WeChatHandler {

    @Override
    public final void share(Context activity, ShareContent content)
            throws IllegalArgumentException {
        pendingShare = content;
        initWxApi(activity);
        if (wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 0x21020001) {
            // Built inline rather than through sendToWeChat. It matches that method's image branch
            // but always targets the timeline scene and sets no transaction.
            WXImageObject imageObject = new WXImageObject(
                    ShareUtils.compressBitmap(content.image, false));
            WXMediaMessage msg = new WXMediaMessage(imageObject);
            msg.thumbData = ShareUtils.compressBitmap(
                    Bitmap.createScaledBitmap(content.image, 100, 100, true),
                    true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } else {
            // Unsupported devices get a toast and no share event.
            ShareUtils.showToast(activity, "您的微信不支持分享到朋友圈");
        }
    }
}
