/*
 * Handles the reply to a cancel request for an unpaid trade, sent by TradeConfirmListener or
 * ReasonSelectListener. The trade's local status was already set to CLOSE when the request went
 * out. So success only lowers the wait-for-pay badge count by one, and failure only shows the
 * server message.
 */
package com.valsaro.mizhe.module.order.manager;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.module.order.model.Trade;
import com.valsaro.mizhe.user.BadgeManager;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ToastUtils;

final class CancelTradeCallback implements RequestListener {
    final TradeActionManager manager;
    final Trade trade;

    CancelTradeCallback(TradeActionManager tradeActionManager, Trade trade2) {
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
        // Example: a badge showing 3 unpaid orders drops to 2 after one successful cancel.
        BadgeManager.getInstance().getOrderBadge().mWaitForPay--;
    }

    @Override // com.valsaro.minebex.callback.RequestListener
    public final void onComplete() {
        // Clears the busy flag set before dispatch, so the trade accepts a new action again.
        this.trade.mIsBusy = false;
    }

    @Override // com.valsaro.minebex.callback.RequestListener
    public final void onError(Exception exc) {
        ExceptionHelper.handleException(exc);
    }
}
