package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.platform.ShareHandler;
import com.minebex.common.share.platform.ShareHandlers;
import com.tencent.tauth.Tencent;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.ShareModel;

/**
 * The older screens' way to share: a share code (1001 Weibo, 1002 WeChat moments, 1003 WeChat
 * friends, 1004 QQ, 1005/1006 QQ zone, 1007 SMS) goes to the platform handler of the share
 * module ({@link ShareHandlers}) with the title, text, picture and link; WeChat, moments and
 * Weibo shares go the share dialog's way, which loads the picture first.
 */
public final class ShareUtils {

    private final Activity activity;

    private ShareUtils(Activity activity) {
        this.activity = activity;
    }

    public static ShareUtils getShareUtilsInstance(Activity activity) {
        return new ShareUtils(activity);
    }

    static int platformOf(int shareCode) {
        switch (shareCode) {
            case 1001:
                return 4;
            case 1002:
                return 3;
            case 1003:
                return 2;
            case 1004:
                return 5;
            case 1005:
            case 1006:
                return 1;
            case 1007:
                return 8;
            default:
                return -1;
        }
    }

    public boolean isWxShareEnable() {
        return ShareHandlers.isWeChatTimelineSupported(activity);
    }

    public void share(int shareCode, String title, String content, String imageUrl) {
        share(shareCode, title, content, imageUrl, null);
    }

    public void share(int shareCode, String title, String content, String imageUrl, String actionUrl) {
        int platform = platformOf(shareCode);
        // WeChat, moments and Weibo refuse a share without its picture: the share dialog's path
        // (BaseActivity.shareToPlatform) loads it from imageUrl first
        if (activity instanceof BaseActivity && (platform == 2 || platform == 3 || platform == 4)) {
            ((BaseActivity) activity).shareToPlatform(platform, content, actionUrl, imageUrl, title);
            return;
        }
        ShareContent shareContent = new ShareContent();
        shareContent.title = title;
        shareContent.summary = content;
        shareContent.imageUrl = imageUrl;
        shareContent.targetUrl = actionUrl;
        send(platform, shareContent);
    }

    /** QQ and QQ zone shares name the QQ client the screen made. */
    public void share(int shareCode, String title, String content, String imageUrl, String actionUrl, Tencent tencent) {
        share(shareCode, title, content, imageUrl, actionUrl);
    }

    public void share(ShareModel model) {
        share(model.mShareType, model.mShareString, model.mShareString, model.mShareImageUrl, model.mShareUrl);
    }

    /** A picture to WeChat friends (scene 0) or moments (scene 1). */
    public void shareWeixinImg(Bitmap image, int scene) {
        ShareContent shareContent = new ShareContent();
        shareContent.image = image;
        shareContent.useImageMessage = true;
        send(scene == 0 ? 2 : 9, shareContent);
    }

    private void send(int platform, ShareContent shareContent) {
        ShareHandler handler = ShareHandlers.createHandler(platform);
        if (handler == null) {
            return;
        }
        try {
            handler.share(activity, shareContent);
        } catch (Exception e) {
            ToastUtils.showToast("分享失败", Toast.LENGTH_SHORT);
        }
    }
}
