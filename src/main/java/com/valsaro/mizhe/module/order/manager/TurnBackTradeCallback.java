/*
 * Handles the reply to a turn-back request. Unlike cancel and delete, the local trade changes only
 * after the server reports success: the status becomes CANCEL, each order's status text is
 * replaced and the listener hears code 1. A refusal shows the server message and leaves the trade
 * unchanged, and completion clears the busy flag.
 */
package com.valsaro.mizhe.module.order.manager;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.module.order.model.Order;
import com.valsaro.mizhe.module.order.model.Trade;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ToastUtils;

final class TurnBackTradeCallback implements RequestListener {
    final TradeActionManager manager;
    final Trade trade;

    TurnBackTradeCallback(TradeActionManager tradeActionManager, Trade trade2) {
        this.manager = tradeActionManager;
        this.trade = trade2;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // com.valsaro.minebex.callback.RequestListener
    public final void onSuccess(Object obj) {
        CommonData commonData = (CommonData) obj;
        if (!commonData.success) {
            ToastUtils.showToast(commonData.message, Toast.LENGTH_SHORT);
            return;
        }
        this.trade.mStatus = "CANCEL";
        for (Order order : this.trade.mOrders) {
            order.mStatusText = "交易关闭";
        }
        if (this.manager.listener != null) {
            this.manager.listener.onTradeChanged(1, this.trade);
        }
    }

    @Override // com.valsaro.minebex.callback.RequestListener
    public final void onComplete() {
        this.trade.mIsBusy = false;
    }

    @Override // com.valsaro.minebex.callback.RequestListener
    public final void onError(Exception exc) {
        ExceptionHelper.handleException(exc);
    }
}
