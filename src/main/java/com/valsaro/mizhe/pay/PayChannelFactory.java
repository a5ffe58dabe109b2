/*
 * Maps an integer channel code to a shared channel instance: 6 is Alipay web, 3 WeChat and 4
 * Tenpay. Codes 2 and 7 both give the Alipay app channel, differing only in appMode. Any other
 * code returns null.
 */
package com.valsaro.mizhe.pay;

import com.valsaro.mizhe.pay.alipay.AlipayAppPay;

/**
 * 获取支付渠道的工厂类。
 */
public final class PayChannelFactory {

    public static PayChannel createChannel(int payChannel) {
        PayChannel channel = null;
        switch (payChannel) {
            case 6:
                channel = AlipayWapPay.getInstance();
                break;
            case 3:
                channel = WeixinPay.getInstance();
                break;
            case 2:
                channel = AlipayAppPay.getInstance();
                // The Alipay app instance is shared, so the mode is set on each lookup; otherwise
                // an earlier code 7 would leave appMode true for code 2.
                channel.setAppMode(false);
                break;
            case 7:
                channel = AlipayAppPay.getInstance();
                channel.setAppMode(true);
                break;
            case 4:
                channel = TenpayPay.getInstance();
                break;
            default:
                break;
        }
        return channel;
    }
}
