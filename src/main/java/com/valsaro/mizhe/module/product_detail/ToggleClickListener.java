package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class ToggleClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    ToggleClickListener(ProductDetailActivity activity) {

        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads imageLoadEnabled to choose between expandRecommend and collapseRecommend. The flag is
     * not changed here.
     */
    @Override
    public final void onClick(View v) {

        if (!this.activity.imageLoadEnabled) {
            this.activity.expandRecommend();
        } else {
            this.activity.collapseRecommend();
        }
    }
}
