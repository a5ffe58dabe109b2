/*
 * Retry button on the rating network-error view: sends the page-1 request again and puts the empty
 * view back into its loading state.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class RatingRetryListener implements View.OnClickListener {
    final RatingLoadListener listener;

    RatingRetryListener(RatingLoadListener listener) {
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        this.listener.popup.reloadRatings();
        this.listener.popup.emptyView.showLoading();
    }
}
