/*
 * Turns the fetched list of turn-back reasons into a single-choice dialog. Each reason's desc
 * becomes one row, in list order. ReasonChoiceListener tracks the tapped row, and
 * ReasonSelectListener maps that row back to the reason in the same list and sends the request.
 * The loading dialog shown by handleTrade is closed on completion.
 */
package com.valsaro.mizhe.module.order.manager;

import android.app.AlertDialog;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.order.model.Trade;
import com.valsaro.mizhe.module.order.model.TurnBackReason;
import com.valsaro.mizhe.module.order.model.TurnBackReasonList;
import com.valsaro.mizhe.utils.ExceptionHelper;

import java.util.ArrayList;
import java.util.List;

final class TurnBackReasonCallback implements RequestListener {
    final TradeActionManager manager;
    final Trade trade;

    TurnBackReasonCallback(TradeActionManager tradeActionManager, Trade trade2) {
        this.manager = tradeActionManager;
        this.trade = trade2;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // com.valsaro.minebex.callback.RequestListener
    public final void onSuccess(Object obj) {
        List<TurnBackReason> list = ((TurnBackReasonList) obj).reasonLists;
        // Built in the same order as list, so row index i refers to list.get(i).
        ArrayList arrayList = new ArrayList();
        for (TurnBackReason turnBackReason : list) {
            arrayList.add(turnBackReason.desc);
        }
        // The dialog opens with the first reason checked
        this.manager.selectedIndex = 0;
        // The negative button has a null listener, so cancelling just closes the dialog and sends
        // nothing.
        new AlertDialog.Builder(this.manager.context).setTitle("请选择取消订单原因？").setSingleChoiceItems(
                (CharSequence[]) arrayList.toArray(new String[arrayList.size()]), 0, new ReasonChoiceListener(this.manager))
                .setPositiveButton("确认", new ReasonSelectListener(this.manager, list, this.trade)).setNegativeButton("取消", null)
                .create().show();
    }

    @Override // com.valsaro.minebex.callback.RequestListener
    public final void onComplete() {
        this.manager.helper.dismissLoading();
    }

    @Override // com.valsaro.minebex.callback.RequestListener
    public final void onError(Exception exc) {
        ExceptionHelper.handleException(exc);
    }
}
