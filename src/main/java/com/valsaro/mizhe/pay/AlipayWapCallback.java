/*
 * Handles the server's reply to an Alipay web payment URL request. A successful reply with a
 * non-empty URL opens AlipayWebViewActivity from the owner's stored activity; any other reply, or
 * a request error, reports failure through the owner's callback.
 */
package com.valsaro.mizhe.pay;

import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.AlipayWebViewActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ActivityNavigator;

/**
 * 支付宝网页支付请求回调
 */
final class AlipayWapCallback implements RequestListener {

    /**
     * Owning channel; its activity and callback are read only when the reply arrives, after
     * startPay has already set the activity.
     */
    final AlipayWapPay hack;

    AlipayWapCallback(AlipayWapPay owner) {
        hack = owner;
    }


    @Override
    public final void onSuccess(Object response) {
        CommonData commonData = (CommonData) response;
        if (commonData != null && commonData.success && !TextUtils.isEmpty(commonData.data)) {
            // 调用 webview 加载页面
            Intent intent = new Intent(hack.activity, AlipayWebViewActivity.class);
            intent.putExtra("url", commonData.data);
            ActivityNavigator.startActivityHold(hack.activity, intent);
        } else {
            // Reached for a null reply, a reply flagged unsuccessful, or one whose URL is empty.
            hack.callback.onFailure("支付宝支付失败[获取url失败]");
        }

    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {
        hack.callback.onFailure("支付宝支付失败");
    }

}
