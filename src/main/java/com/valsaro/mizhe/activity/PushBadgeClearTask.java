/*
 * Runnable that executes a PushBadgeClearRequest for the "tb_orders" key synchronously inside run.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.net.request.PushBadgeClearRequest;

final class PushBadgeClearTask implements Runnable {

    final TaobaoOrderActivity activity;

    PushBadgeClearTask(TaobaoOrderActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        // Any exception is printed and swallowed, so a failed clear never propagates to the thread
        // running this task.
        try {
            (new PushBadgeClearRequest("tb_orders")).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
