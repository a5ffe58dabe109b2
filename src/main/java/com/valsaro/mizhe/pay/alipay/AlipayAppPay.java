/*
 * Alipay app channel: pay converts the total to cents and requests order data with source "app".
 * AlipayAppCallback hands that data to AlipayPayThread, which runs the Alipay SDK and posts the
 * result to this channel's handler. AlipayHandler then maps the result to the callback. The single
 * instance is created lazily on the first getInstance.
 */
package com.valsaro.mizhe.pay.alipay;

import android.os.Handler;

import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.net.request.GetAlipayWapUrlRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.pay.PayChannel;

import java.util.Map;

/**
 * 手机客户端直接调用支付宝支付
 */
public final class AlipayAppPay extends PayChannel {

    private static AlipayAppPay instance;
    /**
     * Created along with the instance, so it binds to the looper of the thread that first calls
     * getInstance, and SDK results are delivered on that thread.
     */
    Handler handler = new AlipayHandler(this);

    private AlipayAppPay() {
        ConfigManager.getInstance();
    }

    public static AlipayAppPay getInstance() {
        if (instance == null) {
            instance = new AlipayAppPay();
        }
        return instance;
    }

    @Override
    protected final void pay(Map<String, String> params) {
        if (params.containsKey("out_trade_no") && params.containsKey("total_fee")) {
            // Same yuan-to-cents offset conversion as the other channels, e.g. "19.9" gives 1990.
            int price = (int) ((Float.valueOf(params.get("total_fee")) + 0.001) * 100);
            GetAlipayWapUrlRequest request = new GetAlipayWapUrlRequest();
            request.setTradeId(params.get("out_trade_no")).setPrice(price).setSource("app");
            request.setRequestListener(new AlipayAppCallback(this));
            ApiRequestDispatcher.dispatch(request);
        } else {
            callback.onFailure("支付宝支付失败[参数缺失]");
        }
    }
}
