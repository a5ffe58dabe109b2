/*
 * Connects the rating list's load-more hook to ProductRatingFragment: paging is allowed while the
 * fragment's hasMore flag is true, and each request calls loadNextPage.
 */
package com.valsaro.mizhe.module.product_detail.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.views.LoadMoreListView;

final class LoadMoreCallback extends LoadMoreListView.LoadMoreCallback {
    final ProductRatingFragment fragment;

    LoadMoreCallback(ProductRatingFragment fragment) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        this.fragment = fragment;
    }

    @Override
    public final boolean canLoadMore() {
        return this.fragment.hasMore;
    }

    @Override
    public final void loadMore() {
        this.fragment.loadNextPage();
    }
}
