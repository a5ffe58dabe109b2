package com.valsaro.mizhe.fragment;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.android.nuwa.Hack;

/**
 * Auto-load hook. canLoadMore gates loading on hasMore, and onLoadMore asks for the next page.
 */
class BrandCouponFragment$2 extends AutoLoadMoreListView.OnLoadMoreHelper {
    final BrandCouponFragment fragment;

    BrandCouponFragment$2(BrandCouponFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onLoadMore() {
        this.fragment.loadMore();
    }

    @Override
    public boolean canLoadMore() {
        return this.fragment.hasMore;
    }
}
