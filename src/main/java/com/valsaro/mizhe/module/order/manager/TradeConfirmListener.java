/*
 * Positive-button handler of TradeDialogBuilder that sends the request matching the trade's
 * status. It refuses with a toast when the trade is busy or the network is down. Otherwise it
 * marks the trade busy and sends a cancel for WAIT_FOR_PAY, a turn back for DONE inside the
 * turn-back window, or a delete for anything else. The branches and listener codes match
 * ReasonSelectListener; this handler reaches the manager through the dialog builder.
 */
package com.valsaro.mizhe.module.order.manager;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.module.order.model.Order;
import com.valsaro.mizhe.module.order.model.Trade;
import com.valsaro.mizhe.module.order.request.CancelTradeRequest;
import com.valsaro.mizhe.module.order.request.DelTradeRequest;
import com.valsaro.mizhe.module.order.request.TurnBackTradeRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.NetworkUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class TradeConfirmListener implements DialogInterface.OnClickListener {
    final TradeActionManager.TradeDialogBuilder dialog;
    final Trade trade;

    TradeConfirmListener(TradeActionManager.TradeDialogBuilder tradeDialogBuilder, Trade trade2) {
        this.dialog = tradeDialogBuilder;
        this.trade = trade2;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.trade.mIsBusy) {
            ToastUtils.showToast(R.string.is_busy);
        } else if (!NetworkUtils.isNetworkConnected(this.dialog.manager.app)) {
            ToastUtils.showToast(R.string.error_no_net);
        } else {
            // The flag is cleared only by the request callback's onComplete, so the checks above
            // block repeated taps while a request is in flight.
            this.trade.mIsBusy = true;
            if (TextUtils.equals(this.trade.getStatus(), "WAIT_FOR_PAY")) {
                CancelTradeRequest cancelTradeRequest = new CancelTradeRequest();
                cancelTradeRequest.setRequestListener(new CancelTradeCallback(this.dialog.manager, this.trade));
                cancelTradeRequest.mEntityParams.put("tid", Integer.valueOf(this.trade.mId));
                ApiRequestDispatcher.dispatch(cancelTradeRequest);
                // Updated right after dispatch, without waiting for the reply; a later refusal
                // only shows a toast in CancelTradeCallback.
                this.trade.mStatus = "CLOSE";
                for (Order order : this.trade.mOrders) {
                    order.mStatusText = "交易关闭";
                }
                if (this.dialog.manager.listener != null) {
                    this.dialog.manager.listener.onTradeChanged(0, this.trade);
                }
            } else if (TextUtils.equals(this.trade.getStatus(), "DONE")
                    && TimeUtils.elapsedSince(
                            this.trade.mPaidTime.longValue() + ConfigManager.getSharedInstance().getTurnbackDuration()) < 0) {
                // The reason sent is whatever reasonId the manager holds, which is 0 unless a
                // reason dialog set it earlier.
                TurnBackTradeRequest turnBackTradeRequest = new TurnBackTradeRequest();
                turnBackTradeRequest.setRequestListener(new TurnBackTradeCallback(this.dialog.manager, this.trade));
                turnBackTradeRequest.setTradeId(this.trade.mId);
                turnBackTradeRequest.mEntityParams.put("reason", Integer.valueOf(this.dialog.manager.reasonId));
                ApiRequestDispatcher.dispatch(turnBackTradeRequest);
            } else {
                // Example: a DONE trade whose paid time plus turn-back duration is already past
                // falls here and is deleted rather than turned back.
                DelTradeRequest delTradeRequest = new DelTradeRequest();
                delTradeRequest.setRequestListener(new DeleteTradeCallback(this.dialog.manager, this.trade));
                delTradeRequest.mEntityParams.put("tid", Integer.valueOf(this.trade.mId));
                ApiRequestDispatcher.dispatch(delTradeRequest);
                if (this.dialog.manager.listener != null) {
                    this.dialog.manager.listener.onTradeChanged(2, this.trade);
                }
            }
        }
    }
}
