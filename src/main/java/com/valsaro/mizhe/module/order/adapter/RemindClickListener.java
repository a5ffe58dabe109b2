/*
 * Handles taps on a trade's reminder button. It counts taps in the holder's state and disables the
 * button. After 500 ms it posts one of two runnables that enable the button again and show a
 * toast.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.umeng.analytics.MobclickAgent;

final class RemindClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final OrderListAdapter.TradeHolder holder;

    RemindClickListener(OrderListAdapter adapter, OrderListAdapter.TradeHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final void onClick(View v) {
        // States 0 and 1 each count as a sent reminder and log the analytics event. From state 2
        // on, the count stays fixed and the "tomorrow" message shows, so only two reminders take
        // effect for each holder state.
        if(this.holder.state < 2) {
            ++this.holder.state;
            // The button stays disabled until the delayed runnable enables it again, so repeated
            // taps within the 500 ms cannot queue more reminders.
            this.holder.watchButton.setEnabled(false);
            this.holder.watchButton.postDelayed(new RemindSuccessRunnable(this), 500L);
            MobclickAgent.onEvent(adapter.activity, "kShipmentReminder");
        }
        else {
            this.holder.watchButton.setEnabled(false);
            this.holder.watchButton.postDelayed(new RemindTomorrowRunnable(this), 500L);
        }

    }


}
