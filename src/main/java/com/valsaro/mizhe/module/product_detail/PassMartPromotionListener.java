/*
 * Receives the promotions request result for the product detail activity and updates the panel
 * only when the result is usable.
 */
package com.valsaro.mizhe.module.product_detail;

import android.util.Log;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.PassMartPromotions;

final class PassMartPromotionListener implements RequestListener {
    final ProductDetailActivity activity;

    PassMartPromotionListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        PassMartPromotions promotions = (PassMartPromotions) result;
        // A false success flag, a null list or an empty list leaves the panel and divider
        // unchanged. An error also leaves them unchanged, since it is only logged.
        if (promotions.success && promotions.promotions != null && !promotions.promotions.isEmpty()) {
            activity.refreshPassMartPanel(promotions.promotions);
            activity.updateDividerVisibility();
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {
        Log.i("test", "跨专场请求失败");
    }
}
