package com.valsaro.mizhe.activity;

import android.view.View;

/**
 * A tap on the Taobao item page's rebate tip puts the tip away.
 */
final class TipClickListener implements View.OnClickListener {
    final ProductDetailTdjActivity activity;

    TipClickListener(ProductDetailTdjActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tipView.clearAnimation();
        activity.tipView.setVisibility(View.INVISIBLE);
    }
}
