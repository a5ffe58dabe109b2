/*
 * Alipay web payment channel: pay converts the order total to cents, asks the server for a payment
 * URL with source "wap", and passes the reply to AlipayWapCallback, which opens a web view. One
 * eagerly created instance is shared, so its activity and callback hold whatever the last caller
 * set.
 */
package com.valsaro.mizhe.pay;

import com.valsaro.mizhe.model.net.request.GetAlipayWapUrlRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;

import java.util.Map;

/**
 * 支付宝 wap 支付, 直接通过 webview 加载支付宝支付的 url
 */
public final class AlipayWapPay extends PayChannel implements PayChannel.PayCallback {

    private static AlipayWapPay instance = new AlipayWapPay();

    private AlipayWapPay() {
    }

    public static AlipayWapPay getInstance() {
        return instance;
    }

    @Override
    public final void onSuccess(String tradeInfo) {
        if (callback != null) {
            callback.onSuccess(tradeInfo);
        }
    }

    @Override
    public final void onFailure(String msg) {
        if (callback != null) {
            callback.onFailure(msg);
        }
    }

    @Override
    protected final void pay(Map<String, String> params) {
        // Both keys are required; if either is missing the failure is reported without any network
        // request.
        if (params.containsKey("out_trade_no") && params.containsKey("total_fee")) {
            // Yuan to integer cents; the small offset stops float error from losing a cent, e.g.
            // "19.9" parses to about 19.8999996, which alone truncates to 1989 but with the offset
            // gives 1990.
            int price = (int) ((Float.valueOf(params.get("total_fee")) + 0.001) * 100);
            GetAlipayWapUrlRequest request = new GetAlipayWapUrlRequest();
            request.setTradeId(params.get("out_trade_no")).setPrice(price).setSource("wap");
            request.setRequestListener(new AlipayWapCallback(this));
            ApiRequestDispatcher.dispatch(request);
        } else {
            callback.onFailure("支付宝支付失败[参数缺失]");
        }
    }
}
