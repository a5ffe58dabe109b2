/*
 * Handles the answer of a SKU request for the product detail screen. It copies fresh
 * point-exchange info or stock into the activity's item detail, then rebuilds the SKU panel and
 * bottom buttons through the activity. Errors go to the activity's own exception handler.
 */
package com.valsaro.mizhe.module.product_detail;

import com.valsaro.mizhe.model.PromotionTip;
import com.valsaro.mizhe.model.SKU;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class SkuListener extends SimpleListener {
    final ProductDetailActivity activity;

    SkuListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        SKU sku = (SKU) result;
        // Both the SKU and the screen's item detail must be present. Otherwise the answer is
        // dropped and nothing on screen changes.
        if ((sku != null) && (activity.itemDetail != null)) {
            //拼积分部分
            if (activity.fromPointExchange == 1) {
                // In point-exchange mode an answer without exchange info changes nothing, not even
                // the promotion tip.
                if (sku.mPointExchangeInfo != null) {
                    activity.itemDetail.mPointExchangeInfo = sku.mPointExchangeInfo;
                    // The same info object is set on the item detail and on its SKU, so readers of
                    // either see the new values.
                    activity.itemDetail.mSKU.mPointExchangeInfo = sku.mPointExchangeInfo;

                    activity.bindDetailModel();

                    // A point stock of zero rebuilds the panel and buttons and restarts the price
                    // countdown. Otherwise only the model rebinding above refreshes the screen.
                    if (activity.itemDetail.mPointExchangeInfo.point_stock == 0) {
                        activity.createSkuPanel();
                        activity.refreshBottomButtons();
                        if (activity.priceInfoView != null)
                            activity.priceInfoView.restartTuanCountdown();
                    }
                    // The rule tip is added on each successful exchange answer and links to the
                    // rule page the server sent.
                    PromotionTip tip = new PromotionTip();
                    tip.message = "米币超值换购规则";
                    tip.rule_url = activity.itemDetail.mPointExchangeInfo.rule_url;
                    activity.addPromotionTip(tip);

                }
            } else {
                // In normal mode only the raw stock is taken from the answer; the rest of the
                // cached SKU is kept.
                activity.itemDetail.mSKU.mRawStock = sku.mRawStock;
                if (activity.itemDetail.mSKU.getStock() == 0) {
                    activity.createSkuPanel();
                    activity.refreshBottomButtons();
                    if (activity.priceInfoView != null)
                        activity.priceInfoView.restartTuanCountdown();
                } else {
                    activity.refreshBottomButtons();
                }
                // The SKU panel is rebuilt in both stock cases, after the buttons are refreshed.
                activity.createSkuPanel();
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
    }
}
