package com.valsaro.mizhe.activity;

import android.view.View;

/** A tap on the brand shop's header: the brand's words shown in full, or folded to two lines again. */
final class BrandShopInfoClickListener implements View.OnClickListener {
    final BrandShopDetailActivity activity;
    private boolean unfolded;

    BrandShopInfoClickListener(BrandShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        unfolded = !unfolded;
        activity.brandTitleView.setMaxLines(unfolded ? Integer.MAX_VALUE : 2);
    }
}
