/*
 * Handles the retry button that RatingLoadListener shows after a failed first load: it requests
 * the first page again and switches the empty view to its loading state.
 */
package com.valsaro.mizhe.module.product_detail.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class ProductRatingRetryClickListener
        implements View.OnClickListener {
    final RatingLoadListener parent;

    ProductRatingRetryClickListener(RatingLoadListener listener) {
        if (Boolean.FALSE) System.out.println(Hack.class);
        this.parent = listener;
    }

    public final void onClick(View view) {
        this.parent.fragment.loadFirstPage();
        this.parent.fragment.emptyView.showLoading();
    }
}
