/*
 * Wraps one channel handler so that every share is validated first. Login and logout pass straight
 * through.
 */
package com.minebex.common.share.platform;

import android.content.Context;

import com.minebex.common.share.ShareContent;

/**
 * handler代理类，用以在进行真正的分享前检查参数
 */
final class ShareHandlerDelegate extends ShareHandler {

    private ShareHandler delegate;

    public ShareHandlerDelegate(ShareHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void share(Context activity, ShareContent content)
            throws IllegalArgumentException {
        // This calls the wrapped handler's own checkParams, so the image checks added by WeChat
        // and Weibo apply. If the check throws, share is never reached.
        delegate.checkParams(content);
        delegate.share(activity, content);
    }

    @Override
    public final void login(Context activity) {
        delegate.login(activity);
    }

    @Override
    public final void logout(Context activity) {
        delegate.logout(activity);
    }
}
