/*
 * Turns the reply to an order-confirm request into a TradeResult of category 11 for the
 * TradeManager's listener. On success it also stores the returned default pay method, pay methods
 * and promotions in the shared ConfigManager. Two deny replies instead trigger a new confirm with
 * the shipping check switched off.
 */
package com.valsaro.mizhe.module.pay.manager;

import android.text.TextUtils;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.ConfirmResult;
import com.valsaro.mizhe.module.pay.manager.TradeManager.TradeResult;

final class ConfirmListener implements RequestListener {
    /**
     * One result object lives as long as this listener and is reused by every confirm, including
     * the retry sent from onComplete.
     */
    private TradeResult<ConfirmResult> result;
    final TradeManager manager;

    ConfirmListener(final TradeManager manager) {
        this.manager = manager;
        this.result = new TradeResult<>(11);
    }

    @Override
    public final void onSuccess(final Object o) {
        final ConfirmResult confirmResult = (ConfirmResult) o;
        if (confirmResult.success) {
            ConfigManager.getSharedInstance().setDefaultPayMethod(confirmResult.mDefaultPayMethod);
            // A null or empty list leaves the stored pay methods as they were.
            if (confirmResult.mPayMethods != null && !confirmResult.mPayMethods.isEmpty()) {
                ConfigManager.getSharedInstance().setPayMethods(confirmResult.mPayMethods);
            }
            if (confirmResult.mPayPromotions != null) {
                ConfigManager.getSharedInstance().setPayPromotion(confirmResult.mPayPromotions);
            }
            this.result.resultCode = 0;
            this.result.data = confirmResult;
        } else if (TextUtils.equals(confirmResult.data, "shipping_deny")) {
            this.result.resultCode = 4;
            this.result.data = confirmResult;
        } else if (TextUtils.equals(confirmResult.data, "oversea_price_deny")) {
            this.result.resultCode = 6;
            this.result.data = confirmResult;
        } else {
            this.result.resultCode = 1;
            this.result.message = confirmResult.message;
        }
    }

    @Override
    public final void onComplete() {
        // Codes 4 and 6 are never passed on; the listener only hears the outcome of the retried
        // request.
        if (this.result.resultCode == 4 || this.result.resultCode == 6) {
            // retry the confirmation without the shipping check
            this.manager.tradeInfo.checkShipping = false;
            this.manager.requestConfirm();
        } else if (this.manager.resultListener != null) {
            this.manager.resultListener.onResult(this.result);
        }
    }

    @Override
    public final void onError(final Exception ex) {
        this.result.resultCode = 1;
        this.result.message = "获取订单信息失败,请稍后重试";
    }
}
