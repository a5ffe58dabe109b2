/*
 * Turns QQ login callbacks into a LoginEvent of type 1. This happens only when the JSON response
 * carries a non-empty openid and access_token; every other outcome shows a toast.
 */
package com.minebex.common.share.platform;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.share.config.ShareUtils;
import com.minebex.common.share.event.LoginEvent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * QQ登录的回调
 */
final class QqLoginListener implements IUiListener {

    final QqHandler handler;
    final Context activity;

    QqLoginListener(QqHandler handler, Context activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Object o) {
        // This cast assumes that the SDK hands back a JSONObject. optString returns an empty
        // string for a missing key, so the check below catches absent fields.
        JSONObject jsonObject = (JSONObject) o;
        String openId = jsonObject.optString("openid");
        String accessToken = jsonObject.optString("access_token");
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
            EventBus.getDefault().post(new LoginEvent(1, openId, accessToken));
        } else {
            // No LoginEvent is posted here, so listeners see nothing when the token is missing.
            ShareUtils.showToast(activity, "获取token异常，请重试");
        }
    }

    @Override
    public final void onError(UiError uiError) {
        ShareUtils.showToast(activity, uiError.errorMessage);
    }

    @Override
    public final void onCancel() {
        ShareUtils.showToast(activity, "您取消了qq登录");
    }

}
