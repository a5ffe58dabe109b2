package com.valsaro.mizhe.activity;

import android.view.View;

/** A tap on the brand-tuan screen's action bar: back to the top of the list. */
final class BrandTuanActionbarClickListener implements View.OnClickListener {
    final BrandTuanActivity activity;

    BrandTuanActionbarClickListener(BrandTuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.listView.setSelection(0);
    }
}
