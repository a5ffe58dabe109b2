/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent). There is no QQ app or QQ server here.
 * SSO counts as supported only when the mobile QQ package is installed on the device. Sign-in
 * signs nobody in: login reports an error to its listener. A share is taken and reported as done
 * to its listener (on the main thread), as the SDK does when QQ returns.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;
    private final Context context;
    private final QQToken token;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** Results come back through the listeners directly; nothing waits for an activity result. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return com.tencent.open.utils.SystemUtils.getAppVersionName(activity, QQ_PACKAGE) != null;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "QQ登录不可用", null));
            }
        });
        return -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportShared(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportShared(listener);
    }

    private void reportShared(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    result.put("ret", 0);
                } catch (JSONException e) {
                    // cannot happen for a plain int
                }
                listener.onComplete(result);
            }
        });
    }

    public boolean isReady() {
        return token.isSessionValid();
    }

    public void logout(Context context) {
        token.clear();
    }

    public QQToken getQQToken() {
        return token;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
