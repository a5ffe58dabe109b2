/*
 * Receives the Alipay SDK outcome from AlipayPayThread on the handler's thread and reports it
 * through the channel's callback. A message with what 1 carries the SDK result string, which
 * PayResult parses; what 0 means the SDK call threw. Statuses 9000 and 8000 both report success
 * with the memo text; an empty or any other status reports failure; any other what value is
 * ignored.
 */
package com.valsaro.mizhe.pay.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valsaro.mizhe.utils.LogUtils;

final class AlipayHandler extends Handler {
    final AlipayAppPay hack;

    AlipayHandler(AlipayAppPay owner) {
        hack = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                PayResult result = new PayResult((String) msg.obj);
                String resultStatus = result.resultStatus;
                if (TextUtils.isEmpty(resultStatus)) {
                    hack.callback.onFailure("支付失败");
                } else if (TextUtils.equals(resultStatus, "9000")) {
                    // 支付成功
                    LogUtils.info("alipay result", result.memo);
                    hack.callback.onSuccess(result.memo);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // 正在处理中
                    LogUtils.info("alipay result", result.memo);
                    hack.callback.onSuccess(result.memo);
                } else {
                    hack.callback.onFailure("支付失败");
                }
                break;
            }
            case 0: {
                hack.callback.onFailure("连接支付宝服务器失败");
                break;
            }
            default:
                break;
        }
    }
}
