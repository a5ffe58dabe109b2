/*
 * Drives the trade list's payment countdowns on the looper of the thread that builds it. Messages
 * 1000 and 1002 carry a row View and tick it once per second through
 * TradeListAdapter.updatePayCountdown with modes 1 and 2. Message 1001 redraws the whole adapter.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.order.model.Trade;

final class PayStatusHandler extends Handler {
    final TradeListAdapter adapter;

    PayStatusHandler(TradeListAdapter paramTradeListAdapter) {
        super();
        this.adapter = paramTradeListAdapter;
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        View view;
        Trade localTrade;
        switch (paramMessage.what) {
            default:
                return;
            case 1000:
                view = (View) paramMessage.obj;
                localTrade = null;
                // The Trade is read from the view's tag on every tick, so a recycled row follows
                // whichever trade it now shows.
                if ((view.getTag() instanceof Trade))
                    localTrade = (Trade) view.getTag();
                // The next tick is booked 1000 ms later only while the view is on screen, the
                // trade is still WAIT_FOR_PAY and updatePayCountdown returns true; any false
                // condition ends the chain.
                if ((view.isShown()) && (localTrade != null) && (TextUtils.equals("WAIT_FOR_PAY", localTrade.mStatus)) && (TradeListAdapter.updatePayCountdown(adapter, view, 1)))
                    sendMessageDelayed(obtainMessage(1000, view), 1000L);
                return;
            case 1001:
                this.adapter.notifyDataSetChanged();
                return;
            // Case 1002 falls through to the code after the switch, which runs the same tick as
            // 1000 but reads status through getStatus() and uses countdown mode 2.
            case 1002:
        }
        view = (View) paramMessage.obj;
        localTrade = null;
        if ((view.getTag() instanceof Trade))
            localTrade = (Trade) view.getTag();
        if ((view.isShown()) && (localTrade != null) && (TextUtils.equals("WAIT_FOR_PAY", localTrade.getStatus())) && (TradeListAdapter.updatePayCountdown(adapter, view, 2)))
            sendMessageDelayed(obtainMessage(1002, view), 1000L);
    }
}
