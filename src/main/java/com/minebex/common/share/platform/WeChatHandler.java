/*
 * Shares to WeChat and logs in through one static IWXAPI, which is created and registered on first
 * use. Every share first records its content in the static pendingShare field. Results come back
 * asynchronously through handleWxResponse, which reads pendingShare to post the event, so a share
 * must precede its response. The moments handlers reuse the API, pendingShare and sendToWeChat.
 * sendToWeChat sends either an image message or a webpage message, depending on useImageMessage.
 */
package com.minebex.common.share.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.valsaro.mizhe.R;
import com.minebex.common.share.ShareContent;
import com.minebex.common.share.config.ShareConfig;
import com.minebex.common.share.config.ShareUtils;
import com.minebex.common.share.event.LoginEvent;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * 微信好友
 */
public class WeChatHandler extends ShareHandler {

    /**
     * Static and shared with both moments handlers and with
     * ShareHandlers.isWeChatTimelineSupported.
     */
    protected static IWXAPI wxApi;
    /**
     * Each share from any WeChat handler overwrites this field, so a response is reported against
     * the most recent share.
     */
    protected static ShareContent pendingShare;

    protected static void initWxApi(Context activity) {
        if (wxApi == null) {
            // registerApp runs only when the API is first created, not on every call.
            wxApi = WXAPIFactory.createWXAPI(activity, ShareConfig.getInstance().getWxAppId(), false);
            wxApi.registerApp(ShareConfig.getInstance().getWxAppId());
        }
    }

    @Override
    public void share(Context activity, ShareContent content)
            throws IllegalArgumentException {
        // Recorded before the install check. A missing WeChat still replaces the previous
        // pendingShare but posts no event.
        pendingShare = content;
        initWxApi(activity);
        if (wxApi.isWXAppInstalled()) {
            sendToWeChat(content, SendMessageToWX.Req.WXSceneSession);
        } else {
            ShareUtils.showToast(activity, "您还没有安装微信");
        }
    }

    @Override
    public final void login(Context activity) {
        initWxApi(activity);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The current time in milliseconds is used as the state value for this request.
        req.state = String.valueOf(System.currentTimeMillis());
        // The login result comes back as a SendAuth.Resp through handleWxResponse.
        wxApi.sendReq(req);
    }

    @Override
    public final void logout(Context activity) {
        initWxApi(activity);
        wxApi.unregisterApp();
    }

    /**
     * Both branches scale content.image to a 100 by 100 thumbnail. The image must therefore be
     * non-null, which checkParams enforces.
     */
    protected static void sendToWeChat(ShareContent content, int scene) {
        if (content.useImageMessage) {
            // Image mode sends the full bitmap as the message body and sets no transaction.
            WXImageObject imageObject = new WXImageObject(
                    ShareUtils.compressBitmap(content.image, false));
            WXMediaMessage msg = new WXMediaMessage(imageObject);
            msg.thumbData = ShareUtils.compressBitmap(
                    Bitmap.createScaledBitmap(content.image, 100, 100, true),
                    true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.scene = scene;
            wxApi.sendReq(req);
        } else {
            // Webpage mode sends the link with title and summary, and uses the current time in
            // milliseconds as the transaction.
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = content.targetUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = content.title;
            msg.description = content.summary;
            msg.thumbData = ShareUtils.compressBitmap(
                    Bitmap.createScaledBitmap(content.image, 100, 100, true),
                    true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = scene;
            wxApi.sendReq(req);
        }
    }

    /**
     * Adds a non-null image requirement on top of the base text checks, because sendToWeChat
     * always builds a thumbnail from the image.
     */
    @Override
    public final void checkParams(ShareContent content) throws IllegalArgumentException {
        super.checkParams(content);
        if (content.image == null) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * 处理微信回传的登录或分享结果
     * @param activity Activity
     * @param resp BaseResp
     */
    public static void handleWxResponse(Context activity, BaseResp resp) {
        // A SendAuth.Resp is a login result: it is packed into a Bundle and posted as a type-2
        // LoginEvent. Every other response is treated as a share result for pendingShare.
        if (resp instanceof SendAuth.Resp) {
            // 微信登录的结果
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            EventBus.getDefault().post(new LoginEvent(bundle));
        } else {
            int tip;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK: {
                    tip = R.string.share_tip_success;
                    // Success posts 0, but the toast appears only when the shared content asked
                    // for it. This line reads pendingShare, so it must have been set by a share.
                    ShareUtils.postShareEvent(0, pendingShare, "WeChat");
                    if (pendingShare.showResultTip) {
                        ShareUtils.showToast(activity, tip);
                    }
                    break;
                }
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    tip = R.string.share_tip_cancel;
                    // A user cancel posts 1 and always shows a toast.
                    ShareUtils.postShareEvent(1, pendingShare, "WeChat");
                    ShareUtils.showToast(activity, tip);
                    break;
                }
                case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                    tip = R.string.share_tip_back;
                    // Auth denied posts 2 as a failure.
                    ShareUtils.postShareEvent(2, pendingShare, "WeChat");
                    ShareUtils.showToast(activity, tip);
                    break;
                }
                default: {
                    // Any other error code only shows a toast and posts no share event.
                    tip = R.string.share_tip_deny;
                    ShareUtils.showToast(activity, tip);
                    break;
                }
            }
        }
    }

}
