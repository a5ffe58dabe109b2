package com.valsaro.mizhe.fragment;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.android.nuwa.Hack;

/**
 * Auto-load hook for the cash coupon list, gated on hasMore.
 */
class CashCouponFragment$3 extends AutoLoadMoreListView.OnLoadMoreHelper {
    final CashCouponFragment fragment;

    CashCouponFragment$3(CashCouponFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onLoadMore() {
        if (this.fragment.prepareCouponRequest() != null) {
            // The next page carries the fragment's current cbPMax, cPMax, ccPMax, brandPage and
            // couponType along with page + 1.
            this.fragment.couponRequest.setPage(this.fragment.page + 1).setCbPMax(this.fragment.cbPMax).setCPMax(this.fragment.cPMax).setCcPMax(this.fragment.ccPMax).setBrandPage(this.fragment.brandPage).setType(this.fragment.couponType).setRequestListener(this.fragment.loadMoreCallback);
            this.fragment.addRequestToQueue(this.fragment.couponRequest);
            return;
        }
        this.fragment.loadMoreListView.onLoadMoreCompleted();
    }

    @Override
    public boolean canLoadMore() {
        return this.fragment.hasMore;
    }
}
