/*
 * Click listener that holds one activity reference and forwards each tap to it, so all the work
 * happens in the activity's own methods.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class MoreClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    MoreClickListener(ProductDetailActivity activity) {

        this.activity = activity;
        // Boolean.FALSE unboxes to false, so this print never runs.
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
        ProductDetailActivity.trackPintuanMoreClick();
        this.activity.showMorePopup();
    }
}
