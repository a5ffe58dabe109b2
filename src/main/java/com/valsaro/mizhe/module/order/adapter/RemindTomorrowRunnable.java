/*
 * Finishes a reminder tap made after the limit: RemindClickListener posts it 500 ms after a tap
 * once the holder's state has reached 2.
 */
package com.valsaro.mizhe.module.order.adapter;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ToastUtils;

final class RemindTomorrowRunnable implements Runnable {
    final RemindClickListener clickListener;

    RemindTomorrowRunnable(RemindClickListener clickListener) {
        super();
        this.clickListener = clickListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final void run() {
        // Enables the button again and shows the remind-tomorrow toast. The holder's state is left
        // unchanged.
        this.clickListener.holder.watchButton.setEnabled(true);
        ToastUtils.showToast(R.string.remind_tomorrow);
    }
}
