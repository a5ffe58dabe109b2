/*
 * Handles the server's reply carrying Alipay order data. On success it starts AlipayPayThread so
 * the SDK call runs off the calling thread; otherwise it reports failure through the owner's
 * callback.
 */
package com.valsaro.mizhe.pay.alipay;

import android.text.TextUtils;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;

final class AlipayAppCallback implements RequestListener {

    final AlipayAppPay hack;

    AlipayAppCallback(AlipayAppPay owner) {
        hack = owner;
    }

    @Override
    public final void onSuccess(Object response) {
        CommonData commonData = (CommonData) response;
        if (commonData != null && commonData.success && !TextUtils.isEmpty(commonData.data)) {
            // 开启线程，调用支付 SDK 支付
            new AlipayPayThread(this, commonData).start();
        } else {
            // When a reply exists but is unsuccessful or has empty data, the server's own message
            // is passed on; only a null reply gets the fixed text.
            hack.callback.onFailure(commonData != null ? commonData.message : "支付宝支付失败");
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
