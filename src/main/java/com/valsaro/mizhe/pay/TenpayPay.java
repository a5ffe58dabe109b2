/*
 * Tenpay channel: pay converts the total to cents and requests a payment URL carrying the trade
 * id, price and bank type, and TenpayCallback receives the reply. One eagerly created instance is
 * shared by all callers, and its PayCallback methods forward to the stored callback when one is
 * set.
 */
package com.valsaro.mizhe.pay;

import com.valsaro.mizhe.model.net.request.GetTenpayWapUrlRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;

import java.util.Map;

/**
 * -财付通
 */
public final class TenpayPay extends PayChannel implements PayChannel.PayCallback {

    private static TenpayPay instance = new TenpayPay();

    private TenpayPay() {

    }

    public static TenpayPay getInstance() {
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
        if (params.containsKey("out_trade_no") && params.containsKey("total_fee")) {
            // Same yuan-to-cents conversion as the other channels: "0.29" parses to just under
            // 0.29, so truncation alone gives 28, while the added 0.001 makes it 29.
            int price = (int) ((Float.valueOf(params.get("total_fee")) + 0.001) * 100);
            GetTenpayWapUrlRequest request = new GetTenpayWapUrlRequest();
            // Only the trade id and total are checked, so a missing bank_type is passed on as
            // null.
            request.setTradeId(params.get("out_trade_no")).setPrice(price).setBankType(params.get("bank_type"));
            request.setRequestListener(new TenpayCallback(this));
            ApiRequestDispatcher.dispatch(request);
        } else {
            callback.onFailure("财付通支付失败[参数缺失]");
        }
    }

}
