/*
 * Confirm-button handler of the turn-back reason dialog. It first stores the chosen
 * TurnBackReason's id in the manager. Then, unless the trade is busy or the device is offline, it
 * marks the trade busy and sends one request chosen by status: cancel for WAIT_FOR_PAY, turn back
 * for DONE inside the turn-back window, and delete otherwise. Each request carries a callback that
 * clears the busy flag when it completes.
 */
package com.valsaro.mizhe.module.order.manager;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.module.order.model.Order;
import com.valsaro.mizhe.module.order.model.Trade;
import com.valsaro.mizhe.module.order.model.TurnBackReason;
import com.valsaro.mizhe.module.order.request.CancelTradeRequest;
import com.valsaro.mizhe.module.order.request.DelTradeRequest;
import com.valsaro.mizhe.module.order.request.TurnBackTradeRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.NetworkUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ToastUtils;

import java.util.List;

final class ReasonSelectListener implements DialogInterface.OnClickListener {
    final TradeActionManager manager;
    final List reasons;
    final Trade trade;

    ReasonSelectListener(TradeActionManager tradeActionManager, List list, Trade trade2) {
        this.manager = tradeActionManager;
        this.reasons = list;
        this.trade = trade2;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The id is read before the busy and network checks, so it is updated even when no request
        // is sent.
        this.manager.reasonId = ((TurnBackReason) this.reasons.get(this.manager.selectedIndex)).id;
        if (this.trade.mIsBusy) {
            ToastUtils.showToast(R.string.is_busy);
        } else if (!NetworkUtils.isNetworkConnected(this.manager.app)) {
            ToastUtils.showToast(R.string.error_no_net);
        } else {
            // Set before dispatch so a second tap while the request runs hits the is_busy toast
            // instead of sending again.
            this.trade.mIsBusy = true;
            if (TextUtils.equals(this.trade.getStatus(), "WAIT_FOR_PAY")) {
                CancelTradeRequest cancelTradeRequest = new CancelTradeRequest();
                cancelTradeRequest.setRequestListener(new CancelTradeCallback(this.manager, this.trade));
                cancelTradeRequest.mEntityParams.put("tid", Integer.valueOf(this.trade.mId));
                ApiRequestDispatcher.dispatch(cancelTradeRequest);
                // The status and order texts change right after dispatch without waiting for the
                // reply, and the listener gets code 0 for a cancel.
                this.trade.mStatus = "CLOSE";
                for (Order order : this.trade.mOrders) {
                    order.mStatusText = "交易关闭";
                }
                if (this.manager.listener != null) {
                    this.manager.listener.onTradeChanged(0, this.trade);
                }
            } else if (TextUtils.equals(this.trade.getStatus(), "DONE")
                    && TimeUtils.elapsedSince(
                            this.trade.mPaidTime.longValue() + ConfigManager.getSharedInstance().getTurnbackDuration()) < 0) {
                // Reached only when status is DONE and elapsedSince, given the end of the window
                // (paid time plus the configured turn-back duration), returns a negative value;
                // for example, paid at 1000 with a duration of 500 passes 1500. The status is
                // changed later, by TurnBackTradeCallback.
                TurnBackTradeRequest turnBackTradeRequest = new TurnBackTradeRequest();
                turnBackTradeRequest.setRequestListener(new TurnBackTradeCallback(this.manager, this.trade));
                turnBackTradeRequest.setTradeId(this.trade.mId);
                turnBackTradeRequest.mEntityParams.put("reason", Integer.valueOf(this.manager.reasonId));
                ApiRequestDispatcher.dispatch(turnBackTradeRequest);
            } else {
                // Any other status, including DONE past the window, deletes the trade, and the
                // listener is told with code 2 right away.
                DelTradeRequest delTradeRequest = new DelTradeRequest();
                delTradeRequest.setRequestListener(new DeleteTradeCallback(this.manager, this.trade));
                delTradeRequest.mEntityParams.put("tid", Integer.valueOf(this.trade.mId));
                ApiRequestDispatcher.dispatch(delTradeRequest);
                if (this.manager.listener != null) {
                    this.manager.listener.onTradeChanged(2, this.trade);
                }
            }
        }
    }
}
