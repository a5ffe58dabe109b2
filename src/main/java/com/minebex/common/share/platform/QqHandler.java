/*
 * Handles sharing and login through the QQ SDK, using one static Tencent instance that is created
 * lazily from the configured QQ app id. Sharing is sent only when the installed QQ supports SSO.
 * Otherwise a toast is shown and no share event is posted. Login reuses a ready token at once, or
 * starts the SDK login with QqLoginListener. Both paths post LoginEvent type 1. Logout drops the
 * instance so that the next call builds a fresh one. Every method casts the Context to Activity,
 * so callers must pass an Activity.
 */
package com.minebex.common.share.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.config.ShareConfig;
import com.minebex.common.share.config.ShareUtils;
import com.minebex.common.share.event.LoginEvent;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

/**
 * qq的一些处理
 */
class QqHandler extends ShareHandler {

    /**
     * Static and shared with QzoneShareHandler. ShareHandlers.getTencent also exposes it, and it
     * is null before the first init and after logout.
     */
    protected static Tencent tencent;

    protected static void initTencent(Context activity) {
        if (tencent == null) {
            // Built from the application context, so the static instance does not keep the passed
            // Activity.
            tencent = Tencent.createInstance(ShareConfig.getInstance().getQqAppId(), activity.getApplicationContext());
        }
    }

    @Override
    public void share(Context activity, ShareContent content) throws IllegalArgumentException {
        initTencent(activity);
        if (tencent.isSupportSSOLogin((Activity) activity)) {
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", content.title);
            params.putString("targetUrl", content.targetUrl);
            params.putString("summary", content.summary);
            params.putString("imageUrl", content.imageUrl);
            // The outcome arrives later through QqShareListener, which posts the share event.
            tencent.shareToQQ((Activity) activity, params, new QqShareListener(this, activity, content));
        } else {
            ShareUtils.showToast(activity, "您的手机QQ不支持分享，请下载最新版手机QQ");
        }
    }

    @Override
    public final void login(Context activity) {
        initTencent(activity);
        if (tencent.isReady()) {
            // 已有登录态，直接使用已有的token
            String openId = tencent.getQQToken().getOpenId();
            String accessToken = tencent.getQQToken().getAccessToken();
            EventBus.getDefault().post(new LoginEvent(1, openId, accessToken));
        } else {
            // The "all" scope is passed to the SDK. QqLoginListener posts the LoginEvent when a
            // valid openid and token come back.
            tencent.login((Activity) activity, "all", new QqLoginListener(this, activity));
        }
    }

    @Override
    public final void logout(Context activity) {
        initTencent(activity);
        tencent.logout(activity);
        // Setting it to null makes the next initTencent call create a new instance.
        tencent = null;
    }

}
