package com.valsaro.mizhe.activity;

import android.view.View;

/** A tap outside the category grid of the filter popup: closes it. */
final class BrandTuanFilterClickListener implements View.OnClickListener {
    final BrandTuanActivity activity;

    BrandTuanFilterClickListener(BrandTuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.typePopup != null) activity.typePopup.dismiss();
    }
}
