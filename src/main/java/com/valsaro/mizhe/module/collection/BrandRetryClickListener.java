/*
 * Retry handler for the brand error view: it restarts the first-page load through the failed
 * callback's fragment and puts the empty view into its loading state.
 */
package com.valsaro.mizhe.module.collection;

import android.view.View;

final class BrandRetryClickListener implements View.OnClickListener {

    final BrandLoadCallback brandCallback;

    BrandRetryClickListener(BrandLoadCallback callback) {
        brandCallback = callback;
    }

    @Override
    public final void onClick(View v) {
        brandCallback.fragment.loadFirstPage();
        brandCallback.fragment.emptyView.showLoading();
    }
}
