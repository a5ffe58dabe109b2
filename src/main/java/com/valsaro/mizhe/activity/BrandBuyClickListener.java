package com.valsaro.mizhe.activity;

import android.view.View;

/**
 * The brand item's buy button: opens the item's Taobao page with the click url asked for.
 */
final class BrandBuyClickListener implements View.OnClickListener {
    final BrandProductDetailActivity activity;

    BrandBuyClickListener(BrandProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openItemPage();
    }
}
