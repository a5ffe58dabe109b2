/*
 * Stand-in for the Weibo SDK's sign-in (com.sina.weibo.sdk.auth.sso.SsoHandler). There is no
 * Weibo app or server: authorize signs nobody in and reports an exception to its listener (on
 * the main thread).
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("微博登录不可用"));
            }
        });
    }

    /** The result is reported by authorize itself; no activity result is awaited. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
