package com.valsaro.mizhe.activity;

import android.view.View;

/** A tap on the brand shop's empty view: loads the shop again. */
final class BrandShopHeaderClickListener implements View.OnClickListener {
    final BrandShopDetailActivity activity;

    BrandShopHeaderClickListener(BrandShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.emptyView.setVisibility(View.GONE);
        activity.progressView.setVisibility(View.VISIBLE);
        activity.refresh();
    }
}
