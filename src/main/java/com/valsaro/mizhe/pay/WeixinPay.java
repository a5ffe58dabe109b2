/*
 * WeChat payment channel: pay creates and registers the WeChat API client on first use and checks
 * that the installed WeChat supports payment. It then requests prepay data for the trade id and
 * price in cents, and WeixinCallback turns the reply into an SDK payment request. The shared
 * instance keeps api across calls, so the client stays bound to the activity it was first created
 * with. isWeixinAvailable runs the same check without touching the shared instance.
 */
package com.valsaro.mizhe.pay;

import android.content.Context;

import com.valsaro.mizhe.model.net.request.GetWeixinPrepayRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.Consts;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信支付
 */
public final class WeixinPay extends PayChannel implements PayChannel.PayCallback {

    /**
     * Created on the first pay and reused after that; package-private so WeixinCallback can send
     * requests through it.
     */
    IWXAPI api;
    private static WeixinPay instance = new WeixinPay();

    private WeixinPay() {

    }

    public static WeixinPay getInstance() {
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
        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity, Consts.getWeixinAppId());
            api.registerApp(Consts.getWeixinAppId());
        }
        // 微信支付所需的最低 API 版本
        boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
        // On this branch no request goes to the server.
        if (!isPaySupported) {
            callback.onFailure("未安装微信或版本较低, 不能使用微信支付");
        } else {
            if (params.containsKey("out_trade_no") && params.containsKey("total_fee")) {
                // Same offset conversion as the other channels; the cents are then sent as a
                // decimal string, e.g. 1990 for "19.9".
                int price = (int) ((Float.valueOf(params.get("total_fee")) + 0.001) * 100);
                GetWeixinPrepayRequest request = new GetWeixinPrepayRequest();
                request.setTidPrice(params.get("out_trade_no"), String.valueOf(price));
                request.setRequestListener(new WeixinCallback(this));
                ApiRequestDispatcher.dispatch(request);
            } else {
                callback.onFailure("微信支付失败");
            }
        }
    }

    public static boolean isWeixinAvailable(Context context) {
        // Builds its own client, so it can be called before any payment; WeChat must be installed
        // and pass the version check.
        IWXAPI api = WXAPIFactory.createWXAPI(context, Consts.getWeixinAppId(), false);
        api.registerApp(Consts.getWeixinAppId());
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 0x22000001;
    }
}
