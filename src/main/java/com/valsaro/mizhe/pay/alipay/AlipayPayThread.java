/*
 * Runs the blocking Alipay SDK pay call off the calling thread with the server-supplied order
 * string, then passes the outcome to the channel's handler. The result string goes out as what 1,
 * and any exception goes out as what 0 with the exception as obj.
 */
package com.valsaro.mizhe.pay.alipay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.LogUtils;

final class AlipayPayThread extends Thread {
    final AlipayAppCallback callback;
    final CommonData data;

    AlipayPayThread(AlipayAppCallback owner, CommonData data) {
        callback = owner;
        this.data = data;
    }

    @Override
    public final void run() {
        // Obtained before the try, so the finally block has a message to send whichever path is
        // taken.
        Message message = Message.obtain();
        try {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(callback.hack.activity);
            // 调用支付接口，获取支付结果
            String result = alipay.pay(data.data, true);
            message.what = 1;
            message.obj = result;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.info("zhangsan", "connect alipay sdk faild");
            message.what = 0;
            message.obj = e;
        } finally {
            // Sent in finally so the handler gets a message whether pay returned or threw.
            callback.hack.handler.sendMessage(message);
        }

    }
}
