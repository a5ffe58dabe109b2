/*
 * Reports the result of a Weibo share with the label "Sina". Errors post 2 and cancel posts 1,
 * both without a toast. Completion first stores the token returned in the callback and then posts
 * 0.
 */
package com.minebex.common.share.platform;

import android.content.Context;
import android.os.Bundle;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.config.ShareUtils;
import com.minebex.common.share.config.TokenStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博分享的回调
 */
final class WeiboShareListener implements WeiboAuthListener {

    final WeiboShareHandler handler;
    final ShareContent content;
    final Context activity;

    WeiboShareListener(WeiboShareHandler handler, ShareContent content, Context activity) {
        this.handler = handler;
        this.content = content;
        this.activity = activity;
    }

    @Override
    public final void onWeiboException(WeiboException e) {
        ShareUtils.postShareEvent(2, content, "Sina");
    }

    @Override
    public final void onComplete(Bundle bundle) {
        Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
        // The token from the completion bundle replaces the stored one before the success event is
        // posted.
        TokenStore.write(activity, newToken);
        ShareUtils.postShareEvent(0, content, "Sina");
    }

    @Override
    public final void onCancel() {
        ShareUtils.postShareEvent(1, content, "Sina");
    }
}
