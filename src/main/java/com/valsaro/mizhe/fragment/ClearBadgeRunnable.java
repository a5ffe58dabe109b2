/*
 * Runnable that executes a PushBadgeClearRequest for the "tb_orders" key when run, holding the
 * TaobaoRebateOrderFragment it was created for.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.net.request.PushBadgeClearRequest;

final class ClearBadgeRunnable implements Runnable {
    final TaobaoRebateOrderFragment fragment;

    ClearBadgeRunnable(TaobaoRebateOrderFragment taobaoRebateOrderFragment) {
        this.fragment = taobaoRebateOrderFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run() {
        // Failures are printed and swallowed, so whatever runs this never receives an exception.
        try {
            new PushBadgeClearRequest("tb_orders").execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
