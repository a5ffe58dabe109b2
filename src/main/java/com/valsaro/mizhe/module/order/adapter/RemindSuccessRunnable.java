/*
 * Finishes a successful delivery reminder: RemindClickListener posts it 500 ms after a tap that
 * still counts.
 */
package com.valsaro.mizhe.module.order.adapter;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ToastUtils;

final class RemindSuccessRunnable implements Runnable {
    final RemindClickListener clickListener;

    RemindSuccessRunnable(RemindClickListener clickListener) {
        super();
        this.clickListener = clickListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final void run() {
        // Enables the button that the click disabled, then shows the success toast.
        this.clickListener.holder.watchButton.setEnabled(true);
        ToastUtils.showToast(R.string.remind_delivery_success);
    }
}
