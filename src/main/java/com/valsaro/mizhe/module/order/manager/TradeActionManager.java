/*
 * Entry point for acting on a trade from an order list. For a DONE trade, handleTrade fetches
 * turn-back reasons, which leads through TurnBackReasonCallback to the reason dialog; for any
 * other status it shows a confirm dialog. The manager holds the state those dialogs share: the
 * chosen list index, the stored reason id, the app used for network checks and the
 * TradeChangeListener that hears of changes.
 */
package com.valsaro.mizhe.module.order.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.order.model.Trade;
import com.valsaro.mizhe.module.order.request.GetTurnBackReasonRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.LoadingDialogManager;

public final class TradeActionManager {
    MizheApplication app;
    Context context;
    LoadingDialogManager helper;
    /**
     * May be null; each notifier shown checks it before calling.
     */
    TradeChangeListener listener;
    int reasonId = 0;
    /**
     * Position checked in the reason dialog; TurnBackReasonCallback resets it to 0 before each
     * such dialog opens.
     */
    int selectedIndex = 0;

    public TradeActionManager(Context context) {
        this.context = context;
        this.app = MizheApplication.getApp();
        this.helper = new LoadingDialogManager(context);
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public interface TradeChangeListener {
        /**
         * The first argument tells what changed: 0 for a cancel, 1 for a turn back, 2 for a
         * delete.
         */
        void onTradeChanged(int i, Object trade);
    }

    public final void setListener(TradeChangeListener tradeChangeListener) {
        this.listener = tradeChangeListener;
    }

    public final void handleTrade(Trade trade) {
        if (TextUtils.equals(trade.getStatus(), "DONE")) {
            GetTurnBackReasonRequest getTurnBackReasonRequest = new GetTurnBackReasonRequest();
            getTurnBackReasonRequest.setRequestListener(new TurnBackReasonCallback(this, trade));
            ApiRequestDispatcher.dispatch(getTurnBackReasonRequest);
            // The loading dialog stays up until TurnBackReasonCallback.onComplete dismisses it.
            this.helper.showLoading();
            return;
        }
        this.new TradeDialogBuilder(trade).show();
    }

    /**
     * Confirm dialog whose title and message follow the trade's status; its positive button sends
     * the matching request through TradeConfirmListener.
     */
    final class TradeDialogBuilder extends AlertDialog.Builder {
        final TradeActionManager manager;

        protected TradeDialogBuilder(Trade trade) {
            super(TradeActionManager.this.context);
            this.manager = TradeActionManager.this;
            if (TextUtils.equals(trade.getStatus(), "WAIT_FOR_PAY")) {
                setTitle(R.string.title_close_trade);
                setMessage(R.string.message_close_trade);
            } else if (TextUtils.equals(trade.getStatus(), "DONE")) {
                setTitle(R.string.title_turn_back_trade);
                setMessage(R.string.message_turn_back_trade);
            } else {
                setTitle(R.string.title_remove_trade);
                setMessage(R.string.message_remove_trade);
            }
            setPositiveButton("确定", new TradeConfirmListener(this, trade));
            setNegativeButton("取消", new DismissListener(this));
            // Never runs; only keeps a reference to Hack.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
