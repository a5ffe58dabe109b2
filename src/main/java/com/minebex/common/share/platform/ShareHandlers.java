/*
 * Factory that turns an integer channel code into a handler wrapped in ShareHandlerDelegate. It
 * also gives access to the static SDK objects that the handlers create lazily.
 */
package com.minebex.common.share.platform;

import android.content.Context;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

/**
 * 分享句柄的工厂
 */
public final class ShareHandlers {

    /**
     * 给定特定的参数，生成一个分享句柄
     * @param type 分享渠道
     */
    public static ShareHandler createHandler(int type) {
        ShareHandler handler;
        // The codes are 5 for QQ, 1 for Qzone, 2 for WeChat chat, 3 for WeChat moments, 4 for
        // Weibo, 8 for SMS and 9 for a moments image. Any other code, for example 6, returns null,
        // so callers must check the result.
        switch (type) {
            case 5:
                // Each call makes a new handler instance. Weibo's instance-level pendingShare
                // therefore lives only as long as that one instance.
                handler = new ShareHandlerDelegate(new QqHandler());
                break;
            case 1:
                handler = new ShareHandlerDelegate(new QzoneShareHandler());
                break;
            case 2:
                handler = new ShareHandlerDelegate(new WeChatHandler());
                break;
            case 3:
                handler = new ShareHandlerDelegate(new WeChatMomentsHandler());
                break;
            case 4:
                handler = new ShareHandlerDelegate(new WeiboShareHandler());
                break;
            case 8:
                handler = new ShareHandlerDelegate(new SmsShareHandler());
                break;
            case 9:
                handler = new ShareHandlerDelegate(new WeChatMomentsImageHandler());
                break;
            default:
                handler = null;
        }
        return handler;
    }

    public static SsoHandler getSsoHandler() {
        // Null until a Weibo login that lacks a valid stored token builds it.
        return WeiboShareHandler.ssoHandler;
    }

    public static Tencent getTencent() {
        // Null until a QQ handler first initializes it, and again after QQ logout.
        return QqHandler.tencent;
    }

    public static boolean isWeChatTimelineSupported(Context context) {
        // As a side effect, this creates and registers the shared WeChat API. It then applies the
        // same installed-and-version test as the moments handlers.
        WeChatHandler.initWxApi(context);
        return WeChatHandler.wxApi.isWXAppInstalled()
                && WeChatHandler.wxApi.getWXAppSupportAPI() >= 0x21020001;
    }

}
