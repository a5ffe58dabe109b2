/*
 * Turns the server's WeChat prepay reply into a PayReq and sends it to the WeChat SDK through the
 * owner's api. A null reply, an empty prepay id, or a request error reports failure through the
 * owner's callback. sendReq only starts the payment, and nothing here reports its outcome.
 */
package com.valsaro.mizhe.pay;

import android.text.TextUtils;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.WeixinPrepay;
import com.tencent.mm.sdk.modelpay.PayReq;

final class WeixinCallback implements RequestListener {
    /**
     * Owning channel; its api is created in WeixinPay.pay before the request is sent, so it is set
     * by the time a reply arrives.
     */
    final WeixinPay hack;

    WeixinCallback(WeixinPay owner) {
        hack = owner;
    }

    @Override
    public final void onSuccess(Object response) {
        WeixinPrepay prepay = (WeixinPrepay) response;
        if (prepay == null || TextUtils.isEmpty(prepay.prepayId)) {
            hack.callback.onFailure("微信支付失败");
        } else {
            if (prepay != null) {
                PayReq req = new PayReq();
                req.appId = prepay.appId;
                req.partnerId = prepay.partnerId;
                req.prepayId = prepay.prepayId;
                req.nonceStr = prepay.nonceStr;
                req.timeStamp = String.valueOf(prepay.timeStamp);
                req.packageValue = prepay.packageValue;
                req.sign = prepay.sign;
                // 交由微信 sdk 发起支付
                hack.api.sendReq(req);
            }

        }
    }

    @Override
    public final void onComplete() {

    }

    @Override
    public final void onError(Exception exception) {
        hack.callback.onFailure("微信支付失败");
    }
}
