/*
 * Handles Weibo authorization callbacks. A valid token is stored, any share that was paused for
 * login is resumed, and then a type-0 LoginEvent is posted. An invalid token, an exception or a
 * cancel only shows a toast.
 */
package com.minebex.common.share.platform;

import android.content.Context;
import android.os.Bundle;

import com.minebex.common.share.config.ShareUtils;
import com.minebex.common.share.config.TokenStore;
import com.minebex.common.share.event.LoginEvent;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import de.greenrobot.event.EventBus;

/**
 * 微博登录的回调
 */
final class WeiboLoginListener implements WeiboAuthListener {

    final WeiboShareHandler handler;
    final Context activity;

    WeiboLoginListener(WeiboShareHandler handler, Context activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Bundle bundle) {
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        // Only a parsed token with a valid session counts as success.
        if (accessToken != null && accessToken.isSessionValid()) {
            // Written before the resumed share, so that share finds a valid session and sends
            // instead of starting login again.
            TokenStore.write(activity, accessToken);
            if (handler.pendingShare != null) {
                // 继续之前因未登录而中断的分享
                handler.share(activity, handler.pendingShare);
                handler.pendingShare = null;
            }
            // Posted after any resumed share has been started.
            EventBus.getDefault().post(new LoginEvent(0, accessToken.getUid(), accessToken.getToken()));
        } else {
            ShareUtils.showToast(activity, "微博登录失败");
        }
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        ShareUtils.showToast(activity, e.getMessage());
    }

    @Override
    public final void onCancel() {
        ShareUtils.showToast(activity, "取消微博登录授权");
    }

}
