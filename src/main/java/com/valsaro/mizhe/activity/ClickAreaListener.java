package com.valsaro.mizhe.activity;

import android.view.View;

/**
 * The blank page shown for an item opened without its product: a tap opens the item's page again.
 */
final class ClickAreaListener implements View.OnClickListener {
    final BrandProductDetailActivity activity;

    ClickAreaListener(BrandProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openItemPage();
    }
}
