/*
 * Starts add-to-cart from the buy button, but only once the item detail and its SKU are loaded and
 * the stock is not zero. Otherwise the tap does nothing.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class FightDetailBuyClickListener implements View.OnClickListener {
    final FightDetailActivity activity;

    FightDetailBuyClickListener(FightDetailActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // The checks run in this order so each one guards the dereference in the next while the
        // item detail is still loading.
        if (activity.itemDetail != null && activity.itemDetail.mSKU != null && activity.itemDetail.mSKU.getStock() != 0) {
            activity.addToCart();
        }
    }
}
