/*
 * Defines the per-channel contract for sharing, login and logout. Every handler is meant to be
 * called through ShareHandlerDelegate, which runs checkParams before share. Subclasses that need
 * an image override checkParams to add that check.
 */
package com.minebex.common.share.platform;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.share.ShareContent;

/**
 * 定义了一个分享渠道的分享、登录和登出逻辑
 */
public abstract class ShareHandler {

    /**
     * 具体分享的逻辑
     * @param activity Activity
     */
    public abstract void share(Context activity, ShareContent content)
                                                throws IllegalArgumentException;

    /**
     * 登录
     * @param activity Activity
     */
    public abstract void login(Context activity);

    /**
     * 清除本地登录状态
     * @param activity Activity
     */
    public abstract void logout(Context activity);

    /**
     * Throws an IllegalArgumentException with no message if title, targetUrl, imageUrl or summary
     * is null or empty. A null content fails earlier with a NullPointerException.
     */
    protected void checkParams(ShareContent content) throws IllegalArgumentException {
        if (TextUtils.isEmpty(content.title)
                || TextUtils.isEmpty(content.targetUrl)
                || TextUtils.isEmpty(content.imageUrl)
                || TextUtils.isEmpty(content.summary)) {
            throw new IllegalArgumentException();
        }
    }

}
