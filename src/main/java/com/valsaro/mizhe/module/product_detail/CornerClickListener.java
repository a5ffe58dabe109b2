package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class CornerClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    CornerClickListener(ProductDetailActivity activity) {

        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Logs the corner tap for analytics first, then opens the more-options popup.
     */
    @Override
    public final void onClick(View v) {
        this.activity.analyse("kProductDetail_Corner");
        ProductDetailActivity.access$11000();
        this.activity.showMorePopup();
    }
}
