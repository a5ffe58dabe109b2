package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

/**
 * Opens the SKU dialog of the detail activity when the clicked view is tapped.
 */
final class FightDetailClickListener implements View.OnClickListener {

    final FightDetailActivity activity;
    FightDetailClickListener(FightDetailActivity activity2) {
        activity = activity2;
    }
    @Override
    public final void onClick(View v) {
        activity.showSkuDialog();
    }
}
