/*
 * Handles the server's reply to a Tenpay payment URL request. A successful reply with a non-empty
 * URL opens TenpayWebViewActivity from the owner's activity; an unsuccessful or empty reply, or a
 * request error, reports failure through the owner's callback.
 */
package com.valsaro.mizhe.pay;

import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.TenpayWebViewActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ActivityNavigator;

/**
 * 财付通支付
 */
final class TenpayCallback implements RequestListener {
    /**
     * Owning channel whose activity and callback are read when the reply arrives.
     */
    final TenpayPay hack;

    TenpayCallback(TenpayPay owner) {
        hack = owner;
    }

    @Override
    public final void onSuccess(Object response) {
        CommonData commonData = (CommonData) response;
        if (commonData != null && commonData.success && !TextUtils.isEmpty(commonData.data)) {
            // 仅调用 webview 加载 url
            Intent intent = new Intent(hack.activity, TenpayWebViewActivity.class);
            intent.putExtra("url", commonData.data);
            ActivityNavigator.startActivityHold(hack.activity, intent);
        } else {
            // Reached for a null reply, a false success flag, or an empty URL.
            hack.callback.onFailure("财付通支付失败[获取url失败]");
        }

    }

    @Override
    public final void onComplete() {

    }

    @Override
    public final void onError(Exception exception) {
        hack.callback.onFailure("财付通支付失败");
    }
}
